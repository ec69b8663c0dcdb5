package prinelix.dks;

/**
 * Discrete K-surfaces (surfaces of constant negative Gauss curvature) from their Gauss map. Grids
 * are indexed [row][polygon vertex][xyz]; vertex (i, j) joins (i+1, j) and (i+1, j+1), j taken mod
 * n, so the quads are (i, j), (i+1, j), (i+2, j+1), (i+1, j+1).
 */
public class DiscreteKSurface {

	/**
	 * Rows 0 and 1 are the Cauchy data: row 0 is the unit z vector, and row 1 at vertex k is tilted
	 * from it by scale times the polygon edge points[k+1] - points[k] turned by -90 degrees, its z
	 * part completing a unit vector. Every later row follows the discrete Moutard equation
	 * N[i+2][j+1] = -N[i][j] + <N[i][j], N[i+1][j] + N[i+1][j+1]> / (1 + <N[i+1][j], N[i+1][j+1]>)
	 * (N[i+1][j] + N[i+1][j+1]), a reflection, so all stay unit vectors.
	 */
	public static void gaussMapFromPolygon(double[][] points, double scale, double[][][] gaussMap) {
		int n = points.length;
		for (int k = 0; k < n; k++) {
			double ex = points[(k + 1) % n][0] - points[k][0], ey = points[(k + 1) % n][1] - points[k][1];
			double x = scale * ey, y = -scale * ex;
			gaussMap[0][k] = new double[] { 0, 0, 1 };
			// The root needs x*x + y*y <= 1, that is scale times the longest edge at most 1;
			// beyond that z is NaN. Scale 0.4 with edges of 0.3 tilts by 0.12.
			gaussMap[1][k] = new double[] { x, y, Math.sqrt(1 - x * x - y * y) };
		}
		// Each row needs the two before it, so rows are filled in order; gaussMap.length rows are
		// filled in all.
		for (int i = 0; i + 2 < gaussMap.length; i++)
			for (int j = 0; j < n; j++) {
				double[] a = gaussMap[i][j], b = gaussMap[i + 1][j], c = gaussMap[i + 1][(j + 1) % n];
				double[] s = { b[0] + c[0], b[1] + c[1], b[2] + c[2] };
				// The denominator is zero when N[i+1][j] and N[i+1][j+1] are antipodal.
				double f = dot(a, s) / (1 + dot(b, c));
				double[] r = { f * s[0] - a[0], f * s[1] - a[1], f * s[2] - a[2] };
				// Normalised again: rounding errors off the unit sphere would grow row by row.
				double l = Math.sqrt(dot(r, r));
				gaussMap[i + 2][(j + 1) % n] = new double[] { r[0] / l, r[1] / l, r[2] / l };
			}
	}

	/**
	 * The discrete Lelieuvre formula: f[i+1][j] - f[i][j] = N[i+1][j] x N[i][j] and f[i+1][j+1] -
	 * f[i][j] = N[i][j] x N[i+1][j+1], from kSurface[0][0] = 0. Row 0 follows by going down the one
	 * edge and up the other.
	 */
	public static void kSurfaceFromGaussMap(double[][][] gaussMap, double[][][] kSurface) {
		// kSurface must have at least as many rows as gaussMap, and n entries per row.
		int n = gaussMap[0].length;
		kSurface[0][0] = new double[3];
		for (int j = 0; j + 1 < n; j++) {
			// Down from (0, j) to (1, j+1), then up to (0, j+1) by the same rule with its sign
			// turned.
			double[] down = cross(gaussMap[0][j], gaussMap[1][j + 1]);
			double[] up = cross(gaussMap[0][j + 1], gaussMap[1][j + 1]);
			double[] f = kSurface[0][j];
			kSurface[0][j + 1] = new double[] { f[0] + down[0] + up[0], f[1] + down[1] + up[1], f[2] + down[2] + up[2] };
		}
		// Later rows use only the straight edge rule; the diagonal edges then agree through the
		// Moutard equation, which the test checks.
		for (int i = 0; i + 1 < gaussMap.length; i++)
			for (int j = 0; j < n; j++) {
				double[] e = cross(gaussMap[i + 1][j], gaussMap[i][j]);
				double[] f = kSurface[i][j];
				kSurface[i + 1][j] = new double[] { f[0] + e[0], f[1] + e[1], f[2] + e[2] };
			}
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}
}
