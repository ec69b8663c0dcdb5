/*
 * Stand-in for the de.jreality 4x4 matrix, which no registry here serves: a row-major double[16],
 * with only the members this project calls.
 */
package de.jreality.math;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;

public class Matrix {

	private final double[] matrix;

	public Matrix() {
		matrix = Rn.identityMatrix();
	}

	/** Keeps the given array as its own storage. */
	public Matrix(double[] m) {
		matrix = m;
	}

	public Matrix(Transformation t) {
		this(t.getMatrix());
	}

	public double[] getArray() {
		return matrix;
	}

	public double[] getColumn(int i) {
		return new double[] { matrix[i], matrix[4 + i], matrix[8 + i], matrix[12 + i] };
	}

	public double[] multiplyVector(double[] v) {
		return Rn.matrixTimesVector(null, matrix, v);
	}

	public void multiplyOnLeft(Matrix m) {
		Rn.times(matrix, m.matrix, matrix);
	}

	public void multiplyOnRight(Matrix m) {
		Rn.times(matrix, matrix, m.matrix);
	}

	public void assignTo(Transformation t) {
		t.setMatrix(matrix);
	}

	public void assignTo(SceneGraphComponent c) {
		if (c.getTransformation() == null)
			c.setTransformation(new Transformation());
		assignTo(c.getTransformation());
	}
}
