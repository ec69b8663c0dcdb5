package prinelix.ws06.elasticcurves;

import java.util.LinkedList;
import java.util.List;

/**
 * The polygon class. Represents a polygon in R^dim (dim=3 ATM) TODO make dim
 * configurable.
 */
public class Polygon {

	/** the polygon coordinates */
	private double[][] mVertices;

	/** TODO put in BendingEnergy? this has nothing to do here... */
	private List<Integer> mFixed, mPull;

	private double[][] mS;
	private double[] mEndPt;
	private double[] mStartPt;

	/**
	 * initializes the polygon instance.
	 */
	private void init() {
		update();
		mFixed = new LinkedList<>();
		mPull = new LinkedList<>();
	}

	/**
	 * returns the bending energy class if curve
	 * 
	 * @return the bending energy class of this polygon
	 */
	public BendingEnergy getBendingEnergy() {
		// The energies share the current fixed and pull lists. Calling setFixedPoints afterwards
		// replaces the list without reaching energies already created.
		return new BendingEnergy(this, getFixedPoints() , getPullPoints());
	}
	
	public List<Integer> getFixedPoints() {
		return mFixed;
	}

	/**
	 * instantiates the class with a vertex array
	 * 
	 * @param vertices an array of {x_1,y_1,z_1,x_2,...,y_n,z_n} vertices (one
	 *            flat array for all vertices)
	 * @param dim the dimension (3)
	 */
	public Polygon(double[] vertices, int dim) {
		mVertices = Vector.expand(vertices, dim);
		init();
	}
	
	public Polygon(double[][] vertices) {
		// The array is stored without copying. Later edits to it reach the segments only after
		// update().
		mVertices = vertices;
		init();
	}
	
	/**
	 * returns the segments of this polygon
	 * 
	 * @return an (!) array double[][] with one (1d!) array per segment
	 */
	public double[][] getSegments() {
		return mS;
	}
	
	/**
	 * returns the vertices
	 */
	public double[][] getVertices() {
		return mVertices;
	}

	/**
	 * Tests if this polygon is unit speed, i.e. all its segments have unit length.
	 * @return true if every segment length is within 0.1 of 1
	 */
	public boolean isUnitSpeed() {
		if(mS == null) {
			return true;
		}
		for (int i = 0; i < mS.length; i++) {
			// Tolerance 0.1: a length of 1.05 passes, and 1.2 fails.
			if(Math.abs(Vector.norm(mS[i]) -1) > 0.1) {
				return false;
			}
		}
		return true;
	}

	/** the start point of this curve */
	public double[] getFirst() {
		return mStartPt;
	}
	
	/** last point of this curve */
	public double[] getLast() {
		return mEndPt;
	}
	
	/**
	 * the "usual" toString method
	 */
	@Override
	public String toString() {
		String out = "Polygon (length=" + size() + ", unit speed=" + isUnitSpeed() + ")\n";
		out += "Vertices:\n";
		for (int i = 0; i < mVertices.length; i++) {
			out += Vector.toString(mVertices[i]) + "\n";
		}
		out += "Segments:\n";
		for (int i = 0; i < mS.length; i++) {
			out += Vector.toString(mS[i]) + ", norm=" + Vector.norm(mS[i]) + "\n";
		}
		return out;
	}
	
	/**
	 * returns the number of vertices
	 * @return number of vertices
	 */
	public int size() {
		return mVertices.length;
	}
	
	/**
	 * update polygon caches etc.
	 */
 public void update() {
  updateSegments();
  // An empty vertex array fails here.
  mStartPt = mVertices[0];
  mEndPt = mVertices[mVertices.length - 1];
 }
 
 public static double[][] calcSegments(double x[], int dim) {
	 // This checks the flat length. A single vertex of length 3 still yields no segments through
	 // the second overload.
	 if(x.length < 2) {
		 return new double[0][];
	 }
	 
	 return calcSegments(Vector.expand(x,dim));
 }
 
	/**
	 * given a vertex array the segments will be calculated
	 * 
	 * @param vertices the vertex array
	 * @return a double[][] array of segment vertices
	 */
	public static double[][] calcSegments(double[][] vertices) {
		if(vertices.length < 2) {
			return new double[0][];
		}
		// S[i] = v[i+1] - v[i], so n vertices give n - 1 segments; 3 vertices give 2.
		// BendingEnergy indexes segments this way.
		double[][] S = new double[vertices.length - 1][3];
		for (int i = 0; i < vertices.length - 1; i++) {
			Vector v2 = new Vector(vertices[i + 1]);
			Vector v1 = new Vector(vertices[i]);
			S[i] = v2.minus(v1).toArray();
		}
		return S;
	}

	/**
	 * setup polygon segments
	 */
	private void updateSegments() {
		mS = calcSegments(mVertices);
	}

	/**
	 * returns the unit speed energy class if curve
	 * @return unit speed energy instance
	 */
	public UnitSpeedEnergy getUnitSpeedEnergy() {
		return new UnitSpeedEnergy(this,getFixedPoints(),getPullPoints());
	}

	/**
	 * return the composed (bending + unit speed) energy class of this curve
	 * 
	 * @param ak the weighting factor of the unit speed energy
	 * @return the composed energy instance
	 */
	public ComposedEnergy getComposedEnergy(double ak) {
		return new ComposedEnergy(ak, getBendingEnergy(), getUnitSpeedEnergy());
	}

	/**
	 * returns the maximal segment norm over all segments
	 * @return the maximal segment norm over all
	 */
	public double getMaxNorm() {
		// 0 when there are no segments.
		double maxNorm = 0;
		for (int i = 0; i < mS.length; i++) {
			maxNorm = Math.max(Vector.norm(mS[i]), maxNorm);
		}
		return maxNorm;
	}

	public void setFixedPoints(List<Integer> fixed) {
		mFixed = fixed;		
	}

	/**
	 * replaces the vertices and updates the curve caches etc.
	 * 
	 * @param v - the new vertices
	 */
	public void setVertices(double[][] v) {
		mVertices = v;
		update();
	}

	public List<Integer> getPullPoints() {
		return mPull;
	}

	/**
	 * returns the length of all segments combined
	 * @return the summed segment lengths
	 */
	public double getLength() {
		double len = 0;
		// For a unit speed polygon with n vertices, this is about n - 1.
		for(int i =0; i < mS.length; i++ ){
			len+=Vector.norm(mS[i]);
		}
		return len;
	}
	
}
