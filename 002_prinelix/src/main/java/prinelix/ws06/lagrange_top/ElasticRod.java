/*
 * Draws a polyline of length vertices that starts with every vertex at (3,3,3). Each step shifts
 * older vertices toward index 0, where the oldest falls off, and adds a new end vertex offset by
 * epsilon times components of ak. updateCentered also translates the whole rod so the centroid
 * measured before the step lands on (3,3,3). points, length and centerOfMass are shared by all
 * methods, which are synchronized; setLength replaces the factory and geometry.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jtem.mfc.vector.Real3;

import java.util.Arrays;

public class ElasticRod extends SceneGraphComponent {

	private LagrangeTopVR lt;
	private IndexedLineSetFactory ilsf;
	private double[][] points;
	private int length;
	private double[] centerOfMass;
	
	public ElasticRod(LagrangeTopVR lt, int length){
		this.length = length;
		this.lt = lt;
		ilsf = new IndexedLineSetFactory();
		// length must be at least 1, because with 0 the line array below has negative size and
		// throws.
		points = new double[length][3];

		for( int i = 0; i < length; i++){
			Arrays.fill(points[i], 3.0);
		}
		
		// prepare for centered rod
		centerOfMass = new double [3];
		Arrays.fill(centerOfMass, 0.0);
		
		int[][] lines = new int[length - 1][2];
		
		for(int i = 0; i < (length - 1); i++){
			lines[i][0] = i;
			lines[i][1] = i + 1;
		}
		
		ilsf.setVertexCount(length);
		ilsf.setLineCount(length - 1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		ilsf.update();
		
		this.setGeometry(ilsf.getGeometry());
	}

	// fixed end rod
	public synchronized void update(Real3 ak){
		// Each row takes the next row's values, so the last row keeps its old position and serves
		// as the base for the new end point.
		for(int i = 0; i < (length - 1); i++){
			for(int j = 0; j < 3; j++){
			points[i][j] = points[i + 1][j];
			}
		}
		// The new end is the old end plus LagrangeTopVR.epsilon times the components of ak, taken
		// in the order z, y, x.
		points[length - 1][0] = points[length - 1][0] + LagrangeTopVR.epsilon*ak.z;
		points[length - 1][1] = points[length - 1][1] + LagrangeTopVR.epsilon*ak.y;
		points[length - 1][2] = points[length - 1][2] + LagrangeTopVR.epsilon*ak.x;
		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}
		
		// centered rod: the center of mass is kept fixed
		public synchronized void updateCentered(Real3 ak){
			// This is the centroid of the vertices before this step's shift; it is zeroed first
			// because the array is reused across calls.
			Arrays.fill(centerOfMass, 0.0);
			for(int i = 0; i < length; i++){
				centerOfMass[0]+=points[i][0];
				centerOfMass[1]+=points[i][1];
				centerOfMass[2]+=points[i][2];
			}
			for(int i = 0; i < 3; i++){
				centerOfMass[i] = centerOfMass[i]/length;
			}
			for(int i = 0; i < (length - 1); i++){
				for(int j = 0; j < 3; j++){
				points[i][j] = points[i + 1][j];
				}
			}
			points[length - 1][0] = points[length - 1][0] + LagrangeTopVR.epsilon*ak.z;
			points[length - 1][1] = points[length - 1][1] + LagrangeTopVR.epsilon*ak.y;
			points[length - 1][2] = points[length - 1][2] + LagrangeTopVR.epsilon*ak.x;
	
			for(int i = 0; i < length; i++){
				for(int j = 0; j < 3; j++){
					// Subtracting centroid - 3 moves that centroid to (3,3,3); with a centroid of
					// (4,3,3), every point moves by -1 in x.
					points[i][j] = points[i][j] - (centerOfMass[j] - 3);
				}
			}
			ilsf.setVertexCoordinates(points);
			ilsf.update();
		}

	/**
	 * Collapses every vertex back to (3,3,3) without changing the vertex count.
	 */
	public synchronized void reset(){
		for( int i = 0; i < length; i++){
			Arrays.fill(points[i], 3.0);
		}
		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}
	
	public synchronized void setLength(int length){
		this.length = length;
		ilsf = new IndexedLineSetFactory();
		points = new double[length][3];

		for( int i = 0; i < length; i++){
			Arrays.fill(points[i], 3.0);
		}
		
		// prepare for centered rod
		centerOfMass = new double [3];
		Arrays.fill(centerOfMass, 0.0);
		
		int[][] lines = new int[length - 1][2];
		
		for(int i = 0; i < (length - 1); i++){
			lines[i][0] = i;
			lines[i][1] = i + 1;
		}
		
		ilsf.setVertexCount(length);
		ilsf.setLineCount(length - 1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		ilsf.update();
		
		this.setGeometry(ilsf.getGeometry());
		System.out.println("length of rod changed to " + length);
	}
}
