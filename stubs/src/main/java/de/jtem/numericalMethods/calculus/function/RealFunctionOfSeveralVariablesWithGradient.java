/*
 * Stand-in for the de.jtem function interface, which no registry here serves: a real function of
 * several variables and its gradient, which the minimisers call.
 */
package de.jtem.numericalMethods.calculus.function;

public interface RealFunctionOfSeveralVariablesWithGradient {

	int getNumberOfVariables();

	double eval(double[] x);

	/** The value at x; the gradient is written into grad, which the caller passes zeroed. */
	double eval(double[] x, double[] grad);
}
