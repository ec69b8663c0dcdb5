/*
 * Stand-in for the de.jreality projective-space helpers, which no registry here serves: only the
 * member this project calls.
 */
package de.jreality.math;

public final class Pn {

	private Pn() {
	}

	/** Divides the homogeneous vector by its last entry; a last entry of 0 leaves it as it is. */
	public static double[] dehomogenize(double[] dst, double[] src) {
		if (dst == null)
			dst = new double[src.length];
		double w = src[src.length - 1];
		for (int i = 0; i < src.length; i++)
			dst[i] = (w == 0 || w == 1) ? src[i] : src[i] / w;
		return dst;
	}
}
