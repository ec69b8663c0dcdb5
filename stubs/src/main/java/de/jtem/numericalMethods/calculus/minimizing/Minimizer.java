/*
 * Part of the de.jtem minimiser stand-ins (ConjugateGradient, SteepestDescent): the Apache Commons
 * Math objective built from the project's function, remembering the best point it has seen so a
 * search cut short by its evaluation budget still moves the point to that one.
 */
package de.jtem.numericalMethods.calculus.minimizing;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunctionGradient;

class Minimizer {

	static final int MAX_EVALUATIONS = 20000;

	final RealFunctionOfSeveralVariablesWithGradient f;
	double[] best;
	double bestValue = Double.POSITIVE_INFINITY;

	Minimizer(RealFunctionOfSeveralVariablesWithGradient f, double[] start) {
		this.f = f;
		value(start);
	}

	double value(double[] x) {
		double v = f.eval(x);
		if (v < bestValue) {
			bestValue = v;
			best = x.clone();
		}
		return v;
	}

	double[] gradient(double[] x) {
		double[] g = new double[x.length];
		f.eval(x, g);
		return g;
	}

	ObjectiveFunction objective() {
		return new ObjectiveFunction(this::value);
	}

	ObjectiveFunctionGradient objectiveGradient() {
		return new ObjectiveFunctionGradient(this::gradient);
	}

	/** Moves p to the best point seen and returns its value. */
	double finish(double[] p) {
		System.arraycopy(best, 0, p, 0, p.length);
		return bestValue;
	}
}
