package prinelix.ws06.elasticcurves;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

/**
 * the composed energy, i.e. bending plus unit speed energy.
 */
public class ComposedEnergy implements RealFunctionOfSeveralVariablesWithGradient {
	/** the bending energy */
	private final BendingEnergy mBendingE;

	/** the unit speed energy */
	private final UnitSpeedEnergy mUnitE;

	/** the energy weighting factor */
	private final double mAk;

	/**
	 * fill in energies and weighting factor.
	 * 
	 * @param ak
	 * @param be
	 * @param ue
	 */
	public ComposedEnergy(double ak, BendingEnergy be, UnitSpeedEnergy ue) {
		mBendingE = be;
		mUnitE = ue;
		mAk = ak;
	}

	/**
	 * just fill in the gradients nothing magical here. However, Gradient should
	 * never be zero...
	 * 
	 * @param x
	 * @param grad
	 * @return the composed energy at x
	 */
	public double eval(double[] x, double[] grad) {
		double[] gradBend = mBendingE.calcGradient(x);
		// The 0.5 * ak factor must match the one in eval(x), or the gradient no longer fits the
		// energy.
		double[] gradUnit = Vector.mult(mUnitE.calcGradient(x),0.5 * mAk );
		Vector.copy(Vector.add(gradBend, gradUnit), grad);
		// The energy is recomputed separately, so segments are built twice per call.
		return eval(x);
	}

	public double eval(double[] x) {
		return mBendingE.eval(x) + 0.5* mAk * mUnitE.eval(x);
	}

	public int getNumberOfVariables() {
		// Both energies come from the same polygon, so the counts agree.
		assert mBendingE.getNumberOfVariables() == mUnitE.getNumberOfVariables();
		return mBendingE.getNumberOfVariables();
	}
}
