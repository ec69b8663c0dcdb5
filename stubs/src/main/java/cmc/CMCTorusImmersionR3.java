/*
 * Plain stand-in for the constant-mean-curvature torus immersion, which no registry here serves; a
 * real evaluation would outgrow all its callers. It keeps the parameters set, derives the complex
 * period Y from the period matrix (Y.re = |B00.re|, Y.im = |B01.im|), and maps the plane doubly
 * periodically onto a round torus: periods Y.re along x and 2 Y.im along y, radii 2 and 1.
 */
package cmc;

import de.jtem.blas.ComplexMatrix;
import de.jtem.blas.ComplexVector;
import de.jtem.mfc.field.Complex;

public class CMCTorusImmersionR3 {

	protected boolean performUpdate = true;

	private Complex omegaInf = new Complex(), omegaInfPrime = new Complex();
	private ComplexMatrix periodMatrix = new ComplexMatrix(2);
	private ComplexVector u, s, a;
	private Complex y = new Complex(1, 0.5);

	public void setOmegaInf(Complex c) {
		omegaInf = c;
		changed();
	}

	public void setOmegaInfPrime(Complex c) {
		omegaInfPrime = c;
		changed();
	}

	public void setPeriodMatrix(ComplexMatrix m) {
		periodMatrix = m;
		changed();
	}

	public void setU(ComplexVector v) {
		u = v;
		changed();
	}

	public void setS(ComplexVector v) {
		s = v;
		changed();
	}

	public void setA(ComplexVector v) {
		a = v;
		changed();
	}

	private void changed() {
		if (performUpdate)
			update();
	}

	public void update() {
		y = new Complex(Math.abs(periodMatrix.get(0, 0).re), Math.abs(periodMatrix.get(0, 1).im));
	}

	public Complex getY() {
		return new Complex(y.re, y.im);
	}

	/** Writes the torus point of z into xyz; the last argument is not used by the stand-in. */
	public void computeImmersionOf(Complex z, double[] xyz, int k) {
		double theta = 2 * Math.PI * z.re / y.re, phi = 2 * Math.PI * z.im / (2 * y.im);
		xyz[0] = (2 + Math.cos(phi)) * Math.cos(theta);
		xyz[1] = (2 + Math.cos(phi)) * Math.sin(theta);
		xyz[2] = Math.sin(phi);
	}
}
