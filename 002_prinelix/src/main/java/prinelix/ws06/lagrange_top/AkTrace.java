/*
 * Keeps a polyline of the last length positions of twice the top's ak vector and shows it as a
 * scene-graph line set. The constructor and setLength fill every vertex with the current 2*ak, so
 * the trace starts collapsed to one point and spreads out as stepPerformed pushes new positions.
 * points is shared by stepPerformed, reset and setLength, which are all synchronized on this
 * object. setLength also replaces both the factory and the geometry.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jtem.mfc.vector.Real3;

import java.awt.Color;

public class AkTrace extends SceneGraphComponent{

	private double[][] points;
	private int length;
	private IndexedLineSetFactory ilsf;
	private Color[] colorList;
	private LagrangeTopVR lt;
	
	public AkTrace(LagrangeTopVR lt, int length){
		this.length = length;
		this.lt = lt;
		ilsf = new IndexedLineSetFactory();
		// length must be at least 1: with 0 the array of length - 1 colors below has negative size
		// and throws, and with 1 there is a single vertex and no edges.
		points = new double[length][3];
		for (int i = 0; i < length; i++){
			points[i][0] = 2*lt.get_ak().x;
			points[i][1] = 2*lt.get_ak().y;
			points[i][2] = 2*lt.get_ak().z;
		}
		colorList = new Color[length - 1];
		int[][] lines = new int[length - 1][2];
		for(int i = 0; i < (length - 1); i++){
			lines[i][0] = i;
			lines[i][1] = i + 1;
			colorList[i] = Color.BLACK;
		}

		ilsf.setVertexCount(length);
		ilsf.setLineCount(length - 1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		ilsf.setEdgeColors(colorList);
		ilsf.update();
		
		this.setGeometry(ilsf.getGeometry());
	}

	/**
	 * Shifts every row one place toward index 0, dropping the oldest point, then writes 2*newApex
	 * into the last slot; with length 4, rows 1..3 move to 0..2 and row 3 gets the new point.
	 */
	public synchronized void stepPerformed(Real3 newApex){
		for(int i = 0; i < length - 1; i++){
			points[i][0] = points[i + 1][0];
			points[i][1] = points[i + 1][1];
			points[i][2] = points[i + 1][2];
		}
		points[length - 1][0] = 2*newApex.x;
		points[length - 1][1] = 2*newApex.y;
		points[length - 1][2] = 2*newApex.z;
		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}

	/**
	 * Synchronized like stepPerformed and setLength, so it cannot overlap a step running on
	 * another thread.
	 */
	public synchronized void reset(){
		for (int i = 0; i < length; i++){
			points[i][0] = 2*lt.get_ak().x;
			points[i][1] = 2*lt.get_ak().y;
			points[i][2] = 2*lt.get_ak().z;
		}
		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}
	
	public synchronized void setLength(int length){
		this.length = length;
		ilsf = new IndexedLineSetFactory();
		// A new factory and geometry are built because the vertex and edge counts change, and the
		// old arrays are dropped.
		points = new double[length][3];

		for (int i = 0; i < length; i++){
			points[i][0] = 2*lt.get_ak().x;
			points[i][1] = 2*lt.get_ak().y;
			points[i][2] = 2*lt.get_ak().z;
		}

		colorList = new Color[length - 1];
		int[][] lines = new int[length - 1][2];
		for(int i = 0; i < (length - 1); i++){
			lines[i][0] = i;
			lines[i][1] = i + 1;
			colorList[i] = Color.BLACK;
		}

		ilsf.setVertexCount(length);
		ilsf.setLineCount(length - 1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		ilsf.setEdgeColors(colorList);
		ilsf.update();

		this.setGeometry(ilsf.getGeometry());
		System.out.println("new apex trace length = " + length);
	}
}
