/*
 * Stand-in for the de.jreality vector library, which no registry here serves: only the members this
 * project calls, written from those calls. Vectors are double arrays; a null destination is
 * allocated.
 */
package de.jreality.math;

public final class Rn {

	private Rn() {
	}

	private static double[] dst(double[] dst, int n) {
		return dst == null ? new double[n] : dst;
	}

	public static double innerProduct(double[] a, double[] b) {
		double s = 0;
		for (int i = 0; i < Math.min(a.length, b.length); i++)
			s += a[i] * b[i];
		return s;
	}

	public static double euclideanNorm(double[] a) {
		return Math.sqrt(innerProduct(a, a));
	}

	public static double[] crossProduct(double[] dst, double[] a, double[] b) {
		double x = a[1] * b[2] - a[2] * b[1], y = a[2] * b[0] - a[0] * b[2], z = a[0] * b[1] - a[1] * b[0];
		dst = dst(dst, 3);
		dst[0] = x;
		dst[1] = y;
		dst[2] = z;
		return dst;
	}

	public static double[] negate(double[] dst, double[] src) {
		dst = dst(dst, src.length);
		for (int i = 0; i < src.length; i++)
			dst[i] = -src[i];
		return dst;
	}

	public static double[] normalize(double[] dst, double[] src) {
		double n = euclideanNorm(src);
		dst = dst(dst, src.length);
		for (int i = 0; i < src.length; i++)
			dst[i] = src[i] / n;
		return dst;
	}

	public static double[] setToValue(double[] dst, double value) {
		java.util.Arrays.fill(dst, value);
		return dst;
	}

	public static double[] subtract(double[] dst, double[] a, double[] b) {
		int n = Math.min(a.length, b.length);
		dst = dst(dst, n);
		for (int i = 0; i < n; i++)
			dst[i] = a[i] - b[i];
		return dst;
	}

	public static double[] add(double[] dst, double[] a, double[] b) {
		int n = Math.min(a.length, b.length);
		dst = dst(dst, n);
		for (int i = 0; i < n; i++)
			dst[i] = a[i] + b[i];
		return dst;
	}

	/** Row-major 4x4 product a * b. */
	public static double[] times(double[] dst, double[] a, double[] b) {
		// Only the first 16 entries of a and b are read and 16 are written, so this stub fits 4x4
		// matrices alone, unlike jReality's Rn.times, which multiplies square matrices of any
		// size.
		double[] r = new double[16];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					r[4 * i + j] += a[4 * i + k] * b[4 * k + j];
		dst = dst(dst, 16);
		System.arraycopy(r, 0, dst, 0, 16);
		return dst;
	}

	/** Applies the row-major 4x4 matrix m to v; a 3-vector is taken as a point (w = 1). */
	public static double[] matrixTimesVector(double[] dst, double[] m, double[] v) {
		double[] h = v.length == 4 ? v : new double[] { v[0], v[1], v[2], 1 };
		double[] r = new double[4];
		for (int i = 0; i < 4; i++)
			for (int k = 0; k < 4; k++)
				r[i] += m[4 * i + k] * h[k];
		dst = dst(dst, v.length);
		System.arraycopy(r, 0, dst, 0, v.length);
		return dst;
	}

	public static double[] identityMatrix() {
		return new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	}

	/** Inverse of a row-major 4x4 matrix by Gauss-Jordan elimination with pivoting. */
	public static double[] inverse(double[] dst, double[] m) {
		double[] a = m.clone();
		double[] inv = identityMatrix();
		for (int c = 0; c < 4; c++) {
			int p = c;
			for (int r = c + 1; r < 4; r++)
				if (Math.abs(a[4 * r + c]) > Math.abs(a[4 * p + c]))
					p = r;
			for (int k = 0; k < 4; k++) {
				double t = a[4 * c + k];
				a[4 * c + k] = a[4 * p + k];
				a[4 * p + k] = t;
				t = inv[4 * c + k];
				inv[4 * c + k] = inv[4 * p + k];
				inv[4 * p + k] = t;
			}
			double d = a[4 * c + c];
			for (int k = 0; k < 4; k++) {
				a[4 * c + k] /= d;
				inv[4 * c + k] /= d;
			}
			for (int r = 0; r < 4; r++) {
				if (r == c)
					continue;
				double f = a[4 * r + c];
				for (int k = 0; k < 4; k++) {
					a[4 * r + k] -= f * a[4 * c + k];
					inv[4 * r + k] -= f * inv[4 * c + k];
				}
			}
		}
		dst = dst(dst, 16);
		System.arraycopy(inv, 0, dst, 0, 16);
		return dst;
	}
}
