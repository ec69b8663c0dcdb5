/*
 * Stand-in for the de.jtem steepest descent minimiser, which no registry here serves: steps along
 * the negative gradient, each step length found by the line search of Apache Commons Math, until
 * the value changes by less than the tolerance.
 */
package de.jtem.numericalMethods.calculus.minimizing;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.LineSearch;
import org.apache.commons.math3.optim.nonlinear.scalar.MultivariateOptimizer;

public final class SteepestDescent {

	private SteepestDescent() {
	}

	/** Moves p to a minimum of f, to the relative and absolute tolerance tol; returns the value. */
	public static double search(double[] p, double tol, RealFunctionOfSeveralVariablesWithGradient f) {
		final Minimizer m = new Minimizer(f, p);
		MultivariateOptimizer host = new MultivariateOptimizer(null) {
			@Override
			protected org.apache.commons.math3.optim.PointValuePair doOptimize() {
				return null;
			}

			@Override
			public double computeObjectiveValue(double[] x) {
				return m.value(x);
			}

			@Override
			public GoalType getGoalType() {
				return GoalType.MINIMIZE;
			}
		};
		LineSearch lineSearch = new LineSearch(host, tol, tol, 1);
		double[] x = p.clone();
		double value = m.bestValue;
		try {
			for (int i = 0; i < 1000; i++) {
				double[] d = m.gradient(x);
				for (int k = 0; k < d.length; k++)
					d[k] = -d[k];
				double step = lineSearch.search(x, d).getPoint();
				for (int k = 0; k < d.length; k++)
					x[k] += step * d[k];
				double next = m.value(x);
				if (Math.abs(value - next) <= tol * (Math.abs(value) + Math.abs(next)) / 2 + tol)
					break;
				value = next;
			}
		} catch (MathIllegalStateException e) {
			// line search failed to bracket: the best point so far stands
		}
		return m.finish(p);
	}
}
