package prinelix.ws06.elasticcurves;

/**
 * Vector arithmetic for the curve code: static helpers on double[] (flat coordinate arrays hold
 * x, y, z triples) and a small vector object.
 */
public class Vector {

	private final double[] mV;

	public Vector(double[] v) {
		// The array is held as given, so changes to it show in the vector, and toArray returns
		// that same array.
		mV = v;
	}

	public double[] toArray() {
		return mV;
	}

	public Vector minus(Vector v) {
		return new Vector(sub(mV, v.mV));
	}

	public Vector mult(double f) {
		return new Vector(mult(mV, f));
	}

	public double norm() {
		return norm(mV);
	}

	public static Vector add(Vector a, Vector b) {
		return new Vector(add(a.mV, b.mV));
	}

	public static Vector sub(Vector a, Vector b) {
		return a.minus(b);
	}

	public static double[] add(double[] a, double[] b) {
		double[] r = new double[a.length];
		// The length comes from a; b must be at least as long, and its extra entries are ignored.
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] + b[i];
		return r;
	}

	public static double[] sub(double[] a, double[] b) {
		return add(a, mult(b, -1));
	}

	public static double[] mult(double[] a, double f) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] * f;
		return r;
	}

	public static double dot(double[] a, double[] b) {
		double s = 0;
		for (int i = 0; i < a.length; i++)
			s += a[i] * b[i];
		return s;
	}

	public static double normSq(double[] a) {
		return dot(a, a);
	}

	public static double norm(double[] a) {
		return Math.sqrt(normSq(a));
	}

	/** Copies src into dst, which must be at least as long. */
	public static void copy(double[] src, double[] dst) {
		System.arraycopy(src, 0, dst, 0, src.length);
	}

	/** All rows one after the other in one flat array. */
	public static double[] flatten(double[][] v) {
		int n = 0;
		for (double[] row : v)
			n += row.length;
		double[] r = new double[n];
		int k = 0;
		for (double[] row : v) {
			System.arraycopy(row, 0, r, k, row.length);
			k += row.length;
		}
		return r;
	}

	/** The flat array cut into rows of dim entries. */
	public static double[][] expand(double[] x, int dim) {
		// A trailing part shorter than dim is dropped: 7 entries with dim 3 give 2 rows.
		double[][] r = new double[x.length / dim][];
		for (int i = 0; i < r.length; i++)
			r[i] = getFlat(x, i, dim);
		return r;
	}

	/** Row i (dim entries) of the flat array. */
	public static double[] getFlat(double[] x, int i, int dim) {
		double[] r = new double[dim];
		// Row i starts at i * dim: i = 2, dim = 3 reads entries 6 to 8.
		System.arraycopy(x, i * dim, r, 0, dim);
		return r;
	}

	/** Writes v as row i of the flat array, the row length being that of v. */
	public static void setFlat(double[] x, int i, double[] v) {
		// The offset is i * v.length, so v must have the row length of x; a triple as row 2 fills
		// entries 6 to 8.
		System.arraycopy(v, 0, x, i * v.length, v.length);
	}

	public static String toString(double[] a) {
		return java.util.Arrays.toString(a);
	}
}
