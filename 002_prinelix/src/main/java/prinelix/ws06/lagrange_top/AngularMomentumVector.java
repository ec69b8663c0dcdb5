/*
 * Draws a draggable arrow from the origin to the mk vector, hidden until made visible. While held,
 * the drag listener colors the arrow red and moves its tip with the pointer. On each move it also
 * recomputes the angular velocity arrow from the top's mk arrow, ak and alpha through
 * DiscreteLagrangeTop.calculate_wkReal3. update sets the tip from outside and get_mk reads it
 * back, so the tip stored in points holds the current vector.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.tools.DragEventTool;
import de.jreality.tools.PointDragEvent;
import de.jreality.tools.PointDragListener;
import de.jtem.mfc.vector.Real3;

import java.awt.Color;

public class AngularMomentumVector extends SceneGraphComponent{

	private IndexedLineSetFactory ilsf;
	private double[][] points;
	private Color[] colorList;

	private final DragEventTool dragEventTool;
	private final PointDragListener pdl;
	LagrangeTopVR lt;
	
	public AngularMomentumVector(Real3 mk, LagrangeTopVR lt){
		this.lt = lt;
		// Row 0 is the fixed tail at the origin and row 1 the tip; update, get_mk and the drag
		// handler all rely on this layout.
		points = new double[2][3];
		int[][] lines = new int[1][2];

		points[0][0] = 0.0;
		points[0][1] = 0.0;
		points[0][2] = 0.0;
		points[1][0] = mk.x;
		points[1][1] = mk.y;
		points[1][2] = mk.z;
		
		lines[0][0] = 0; lines[0][1] = 1;

		ilsf = new IndexedLineSetFactory();

		ilsf.setVertexCount(2);
		ilsf.setLineCount(1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		
		// One color per vertex; the single edge takes the color at index 0.
		colorList = new Color[2];
		colorList[0] = Color.green;
		colorList[1] = Color.green;
		ilsf.setVertexColors(colorList);
		ilsf.setEdgeColors(new Color[]{colorList[0]});
		ilsf.update();
		
		this.setGeometry(ilsf.getGeometry());
		this.setVisible(false);

		// draggability
		dragEventTool = new DragEventTool();
		this.addTool(dragEventTool);

		pdl = new PointDragListener(){
			public void pointDragStart(PointDragEvent e){	
				colorList[0] = Color.red;
				colorList[1] = Color.red;
				ilsf.setVertexColors(colorList);
				ilsf.setEdgeColors(new Color[]{colorList[0]});
				ilsf.update();
			}
			
			public void pointDragged(PointDragEvent e){
				// Only the tip, index 1, follows the pointer; the tail stays at the origin.
				if (e.getIndex() != 1)
					return;
				// Replaces the row array rather than writing into it, so an earlier reference to
				// points[1] keeps the old coordinates.
				points[e.getIndex()] = new double[]{e.getX(), e.getY(), e.getZ()};
				ilsf.setVertexCoordinates(points);
				ilsf.update();
				
				// Runs after the geometry update, so the new tip is already stored when mk is read
				// back through lt.
				lt.getwkArrow().update(DiscreteLagrangeTop.calculate_wkReal3(lt.getmkArrow().get_mk(), lt.get_ak(), lt.getTop().getAlpha()));
			}
			
			// Restores the green used at construction, so the arrow looks as it did before the
			// drag.
			public void pointDragEnd(PointDragEvent p){
				colorList[0] = Color.green;
				colorList[1] = Color.green;
				ilsf.setVertexColors(colorList);
				ilsf.setEdgeColors(new Color[]{colorList[0]});
				ilsf.update();
			}
		};
		dragEventTool.addPointDragListener(pdl);
	}

	public void update(Real3 mk){
		points[1][0] = mk.x;
		points[1][1] = mk.y;
		points[1][2] = mk.z;
		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}

	/**
	 * Builds a new Real3 on each call, so callers can change the result without moving the arrow.
	 */
	public Real3 get_mk(){
		Real3 mk = new Real3(points[1][0], points[1][1], points[1][2]);
		return mk;
	}
	
}
