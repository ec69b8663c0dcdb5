/*
 * Stand-in for the de.jreality matrix builder, which no registry here serves: only the members
 * this project calls. Each call multiplies the new factor on the right, so a chain applies its
 * last factor first to a point.
 */
package de.jreality.math;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;

public class MatrixBuilder {

	private final Matrix matrix = new Matrix();

	private MatrixBuilder() {
	}

	public static MatrixBuilder euclidean() {
		return new MatrixBuilder();
	}

	public MatrixBuilder times(Matrix m) {
		matrix.multiplyOnRight(m);
		return this;
	}

	private MatrixBuilder times(double[] m) {
		return times(new Matrix(m));
	}

	public MatrixBuilder translate(double x, double y, double z) {
		return times(new double[] { 1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1 });
	}

	public MatrixBuilder scale(double x, double y, double z) {
		return times(new double[] { x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1 });
	}

	/** Rotation by angle about the axis through the origin (Rodrigues' formula). */
	public MatrixBuilder rotate(double angle, double[] axis) {
		double[] a = Rn.normalize(null, new double[] { axis[0], axis[1], axis[2] });
		double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
		double x = a[0], y = a[1], z = a[2];
		return times(new double[] { t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0, t * x * y + s * z,
				t * y * y + c, t * y * z - s * x, 0, t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0, 0, 0, 0,
				1 });
	}

	public MatrixBuilder rotate(double angle, double x, double y, double z) {
		return rotate(angle, new double[] { x, y, z });
	}

	public MatrixBuilder rotateX(double angle) {
		return rotate(angle, 1, 0, 0);
	}

	public MatrixBuilder rotateY(double angle) {
		return rotate(angle, 0, 1, 0);
	}

	public MatrixBuilder rotateZ(double angle) {
		return rotate(angle, 0, 0, 1);
	}

	/** The rotation about from × to that turns the direction of from onto that of to. */
	public MatrixBuilder rotateFromTo(double[] from, double[] to) {
		double[] axis = Rn.crossProduct(null, from, to);
		double angle = Math.atan2(Rn.euclideanNorm(axis), Rn.innerProduct(from, to));
		if (Rn.euclideanNorm(axis) < 1e-12) {
			if (angle < Math.PI / 2)
				return this;
			// Opposite directions: a half turn about any axis perpendicular to from.
			axis = Rn.crossProduct(null, from, Math.abs(from[0]) < 0.9 ? new double[] { 1, 0, 0 }
					: new double[] { 0, 1, 0 });
		}
		return rotate(angle, axis);
	}

	/** Reflection in the plane through the three points. */
	public MatrixBuilder reflect(double[] p0, double[] p1, double[] p2) {
		double[] n = Rn.normalize(null, Rn.crossProduct(null, Rn.subtract(null, p1, p0), Rn.subtract(null, p2, p0)));
		double d = Rn.innerProduct(n, p0);
		double[] m = Rn.identityMatrix();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++)
				m[4 * i + j] -= 2 * n[i] * n[j];
			m[4 * i + 3] = 2 * d * n[i];
		}
		return times(m);
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void assignTo(SceneGraphComponent c) {
		matrix.assignTo(c);
	}

	public void assignTo(Transformation t) {
		matrix.assignTo(t);
	}
}
