/*
 * Stand-in for the de.jreality parametric surface factory, which no registry here serves: a quad
 * mesh whose vertex (i, j) is the immersion evaluated at u = uMin + i (uMax - uMin) / (uLineCount -
 * 1) and v = vMin + j (vMax - vMin) / (vLineCount - 1).
 */
package de.jreality.geometry;

public class ParametricSurfaceFactory extends QuadMeshFactory {

	/** An immersion sets x, y and z in evaluate(u, v). */
	public static abstract class DefaultImmersion {
		public double x, y, z;

		public abstract void evaluate(double u, double v);
	}

	private DefaultImmersion immersion;
	private double uMin = 0, uMax = 1, vMin = 0, vMax = 1;

	public ParametricSurfaceFactory() {
		setULineCount(10);
		setVLineCount(10);
	}

	public void setImmersion(DefaultImmersion immersion) {
		this.immersion = immersion;
	}

	public void setUMin(double d) {
		uMin = d;
	}

	public void setUMax(double d) {
		uMax = d;
	}

	public void setVMin(double d) {
		vMin = d;
	}

	public void setVMax(double d) {
		vMax = d;
	}

	public double getUMin() {
		return uMin;
	}

	public double getUMax() {
		return uMax;
	}

	public double getVMin() {
		return vMin;
	}

	public double getVMax() {
		return vMax;
	}

	@Override
	public void update() {
		int nu = uLineCount, nv = vLineCount;
		double[][] points = new double[nu * nv][];
		for (int j = 0; j < nv; j++)
			for (int i = 0; i < nu; i++) {
				immersion.evaluate(uMin + (nu > 1 ? i * (uMax - uMin) / (nu - 1) : 0),
						vMin + (nv > 1 ? j * (vMax - vMin) / (nv - 1) : 0));
				points[i + j * nu] = new double[] { immersion.x, immersion.y, immersion.z };
			}
		setVertexCoordinates(points);
		super.update();
	}
}
