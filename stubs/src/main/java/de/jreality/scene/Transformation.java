/*
 * Stand-in for the de.jreality scene-graph transformation, which no registry here serves: a
 * row-major 4x4 matrix with only the members this project calls.
 */
package de.jreality.scene;

import de.jreality.math.Rn;

public class Transformation {

	private final double[] matrix;

	public Transformation() {
		matrix = Rn.identityMatrix();
	}

	public Transformation(double[] m) {
		matrix = m.clone();
	}

	/** A copy of the matrix. */
	public double[] getMatrix() {
		return matrix.clone();
	}

	public void setMatrix(double[] m) {
		System.arraycopy(m, 0, matrix, 0, 16);
	}

	public void multiplyOnRight(double[] m) {
		Rn.times(matrix, matrix, m);
	}
}
