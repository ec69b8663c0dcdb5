package prinelix.ws06.elasticcurves;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

import java.util.Iterator;
import java.util.List;

/**
 * The fourth order discrete (Minimizer) Bending energy.
 */
public class BendingEnergy implements RealFunctionOfSeveralVariablesWithGradient {
	/** the current polygon instance */
	final Polygon mP;

	/** fixed points */
	final List<Integer> mFixed;

	/** points being pulled */
	final List<Integer> mPull;

	/**
	 * just fill in the pointers
	 * 
	 * @param p
	 * @param fixed
	 * @param pull
	 */
	public BendingEnergy(Polygon p, List<Integer> fixed, List<Integer> pull) {
		mP = p;
		mFixed = fixed;
		mPull = pull;
		// The pull list must be non-null because calcGradient iterates it.
		assert pull != null;
	}

	/**
	 * implement the discrete gradient of the bending energy.
	 */
	public double[] calcGradient(double[] x) {
		assert x.length > 0;
		assert x.length % 3 == 0;
		int num = x.length / 3;
		int n = num - 1;
		double[][] S = Polygon.calcSegments(x, 3);
		assert S.length == n;
		double[] gradient = new double[x.length];
		for (int i = 0; i < num; i++) {
			double[] g = new double[] { 0.0, 0.0, 0.0 };
			// triangle 1 is (i,i+1,i+2)
			if (i >= 0 && i <= (n - 2) && (i != 0)) {
				//n-2 since we are one segment off
				//note that we are using s_j := (x_j - x_{j-1})= S[j-1]
				//(0 is a dummy index)
				double denom = (1 + Vector.dot(S[i], S[i + 1]));
				// A near-zero denominator from almost opposite segments is replaced by +1e-16 to
				// avoid dividing by zero.
				denom = (Math.abs(denom) < 1e-16) ? 1e-16 : denom;
				g = Vector.add(g, Vector.mult(S[i + 1], 1 / denom));
			}
			// triangle 2 is 2 (i-2,i-1,i) See comment above
			if (i >= 2 && i <= n && (i != (n))) {
				double denom = (1 + Vector.dot(S[i - 2], S[i - 1]));
				denom = (Math.abs(denom) < 1e-16) ? 1e-16 : denom;
				g = Vector.add(g, Vector.mult(S[i - 2], -1 / denom));
			}
			if (i >= 1 && i <= n - 1) {
				double denom = (1 + Vector.dot(S[i - 1], S[i]));
				denom = (Math.abs(denom) < 1e-16) ? 1e-16 : denom;
				g = Vector.add(g, Vector.mult(Vector.sub(S[i], S[i - 1]), -1 / denom));
			}
			Vector.setFlat(gradient, i, g);
		}
		// Fixed and pulled vertices get a zero gradient so the minimizer leaves them in place. The
		// entries are vertex indices, not flat indices, and must be below num.
		Iterator<Integer> it = mFixed.iterator();
		while (it.hasNext()) {
			Vector.setFlat(gradient, it.next().intValue(), new double[] { 0, 0, 0 });
		}
		it = mPull.iterator();
		while (it.hasNext()) {
			Vector.setFlat(gradient, it.next().intValue(), new double[] { 0, 0, 0 });
		}

		return gradient;
	}

	/**
	 * evaluates the discrete gradient and stores it into the given parameter.
	 * otherwise just calcuate the energy
	 */
	public double eval(double[] x, double[] gradient) {
		Vector.copy(calcGradient(x), gradient);
		return eval(x);
	}

	/**
	 * Evaluates the curves vertex set given by x.
	 * 
	 * Vertex i of a polygon has coordinates x[3*i], x[3*i+1], x[3*i+2] in
	 * R^3(!) the polygon has only mP.size() vertices, so x.length must be 3
	 * times mP.size].
	 */
	public double eval(double[] x) {
		assert x.length % 3 == 0;
		int n = x.length / 3 - 1;
		// Fewer than two segments have no bend, so the energy is 0.
		if (n < 2)//this seems to happen on minimization
			return 0;
		double sum = 0;
		double[][] S = Polygon.calcSegments(x, 3);
		for (int i = 1; i <= n - 1; i++) {
			double dot = Vector
			.dot(S[i - 1], S[i]);
			// Keeps the log argument positive; a dot of -1 (reversed segments) would give log(0).
			dot = Math.max(dot, -1 + 1E-16);
			// Subtracting log 2 makes a straight pair of unit segments (dot = 1) contribute zero.
			// With dot = 0, the term is -0.693, or about 1.386 after the -2 factor.
			sum += Math.log(1 + dot) - Math.log(2);
		}
		return -2 * sum;
	}

	public int getNumberOfVariables() {
		return 3 * mP.size();
	}

}
