/*
 * Shows the angular velocity wk as a yellow line from the origin to wk, hidden at creation. It has
 * no tool of its own: update moves only the tip, row 1 of points, and leaves the tail at the
 * origin.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jtem.mfc.vector.Real3;

import java.awt.Color;

public class AngularVelocityVector extends SceneGraphComponent{

	IndexedLineSetFactory ilsf;
	double[][] points = new double[2][3];

	public AngularVelocityVector(Real3 wk){

		int[][] lines = new int[1][2];

		points[0][0] = 0.0;
		points[0][1] = 0.0;
		points[0][2] = 0.0;
		points[1][0] = wk.x;
		points[1][1] = wk.y;
		points[1][2] = wk.z;
		
		lines[0][0] = 0; lines[0][1] = 1;

		ilsf = new IndexedLineSetFactory();

		ilsf.setVertexCount(2);
		ilsf.setLineCount(1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		
		Color[] colorList = new Color[2];
		colorList[0] = Color.yellow;
		colorList[1] = Color.yellow;
		ilsf.setVertexColors(colorList);
		ilsf.setEdgeColors(new Color[]{Color.yellow});
		ilsf.update();
		
		this.setGeometry(ilsf.getGeometry());
		this.setVisible(false);
	}

	/**
	 * Only row 1 changes, so the vertex count and edge indices fixed in the constructor stay
	 * valid.
	 */
	public void update(Real3 wk){
		points[1][0] = wk.x;
		points[1][1] = wk.y;
		points[1][2] = wk.z;
		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}
	
}
