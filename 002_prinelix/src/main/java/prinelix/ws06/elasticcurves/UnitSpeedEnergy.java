/*
 * Defines a penalty on a 3D polygon whose nodes are flattened into x,y,z triples: E = 1/4 Σ
 * (|S_i|² − 1)², summed over the segment vectors S_i = x_{i+1} − x_i. The penalty is zero exactly
 * when every segment has length 1. calcGradient gives the exact derivative at interior nodes and
 * zeroes the endpoints and the fixed and pulled indices. eval(x, gradient) fills both the energy
 * and the gradient for a numerical minimizer.
 */
package prinelix.ws06.elasticcurves;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

import java.util.Iterator;
import java.util.List;

/**
 * Energy to enforce unit speed.
 *
 */
public class UnitSpeedEnergy implements RealFunctionOfSeveralVariablesWithGradient {
    private Polygon mPolygon;
    /**
     * Node indices held by reference, not copied. The gradient entries at these indices are set to
     * zero.
     */
    final List<Integer> mFixed;
    final List<Integer> mPull;

    public UnitSpeedEnergy(Polygon p,  List<Integer> fixedPoints, List<Integer> pull) {
        mPolygon = p;
        mFixed = fixedPoints;
        mPull = pull;
    }

    public double[] calcGradient(double x[]) {
        return calcGradient(x, Polygon.calcSegments(x, 3));
    }

    /**
     * Compute gradient.
     *
     * @param x                 The positions.
     * @param S                 The segment vectors.
     * @return                  The gradient vector.
     */
    public double[] calcGradient(double[] x, double[][] S) {
        assert x.length > 0;
        assert x.length % 3 == 0;
        int num = x.length / 3;
        int n= num - 1;
        assert S.length == n;
        double[] gradient = new double[x.length];

        for (int i = 0; i < num; ++i) {
            double[] g = new double[]{0, 0, 0};
            if (i >= 1 && i <= n - 1) {
                // interior points only; endpoints keep a zero gradient
                double[] s1 = Vector.mult(S[i - 1], Vector.normSq(S[i - 1]) - 1 );
                double[] s2 = Vector.mult(S[i], -(Vector.normSq(S[i]) -1 ));
                g = Vector.add(s1, s2);
            }
            Vector.setFlat(gradient, i, g);
        }
        // fixed and pulled points do not move
        for (Iterator<Integer> it = mFixed.iterator(); it.hasNext(); ) {
            Vector.setFlat(gradient, it.next(), new double[]{0,0,0});
        }
        for (Iterator<Integer> it = mPull.iterator(); it.hasNext(); ) {
            Vector.setFlat(gradient, it.next(), new double[]{0,0,0});
        }
        return gradient;
    }


    public double eval(double[] x, double[] gradient) {
        // Writes the gradient into the caller's array and then computes the energy separately, so
        // the segments are built twice.
        Vector.copy(calcGradient(x), gradient);
        return eval(x);
    }

    /**
     * Evaluate the energy functional.
     *
     * @param x                 The node vector.
     * @return                  The energy value.
     */
    public double eval(double[] x) {
        assert x.length % 3 == 0;
        int numVecs = x.length / 3;
        double sum = 0;
        final int dim = 3;
        for (int i = 0; i < numVecs - 1; ++i) {
            double v1[] = Vector.getFlat(x, i+1, 3);
            double v2[] = Vector.getFlat(x, i, 3);
            double Si[] = Vector.sub(v1, v2);
            // For segments (2,0,0) and (1,0,0), the energy is 0.25*(9+0) = 2.25.
            sum += Math.pow(Vector.normSq(Si) - 1.0, 2);
        }
        return 0.25 * sum;
    }

    public int getNumberOfVariables() {
        // Uses the polygon's current size rather than x.length.
        return 3 * mPolygon.size();
    }
}
