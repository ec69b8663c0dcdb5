/*
 * Stand-in for the de.jtem conjugate gradient minimiser, which no registry here serves. The search
 * is handed on to the Polak-Ribiere nonlinear conjugate gradient optimiser of Apache Commons Math.
 */
package de.jtem.numericalMethods.calculus.minimizing;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.SimpleValueChecker;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.gradient.NonLinearConjugateGradientOptimizer;

public final class ConjugateGradient {

	private ConjugateGradient() {
	}

	/** Moves p to a minimum of f, to the relative and absolute tolerance tol; returns the value. */
	public static double search(double[] p, double tol, RealFunctionOfSeveralVariablesWithGradient f) {
		Minimizer m = new Minimizer(f, p);
		try {
			new NonLinearConjugateGradientOptimizer(NonLinearConjugateGradientOptimizer.Formula.POLAK_RIBIERE,
					new SimpleValueChecker(tol, tol), tol, tol, 1).optimize(new MaxEval(Minimizer.MAX_EVALUATIONS),
							new MaxIter(Minimizer.MAX_EVALUATIONS), m.objective(), m.objectiveGradient(),
							GoalType.MINIMIZE, new InitialGuess(p.clone()));
		} catch (MathIllegalStateException e) {
			// evaluation budget spent: the best point so far stands
		}
		return m.finish(p);
	}
}
