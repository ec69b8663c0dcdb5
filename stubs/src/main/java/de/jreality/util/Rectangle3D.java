/*
 * Stand-in for the de.jreality bounding box, which no registry here serves: bounds[0] is the
 * minimum corner and bounds[1] the maximum; a new box is empty.
 */
package de.jreality.util;

public class Rectangle3D {

	private final double[][] bounds;

	public Rectangle3D() {
		this(new double[][] { { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE },
				{ -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE } });
	}

	public Rectangle3D(double[][] bounds) {
		this.bounds = new double[][] { bounds[0].clone(), bounds[1].clone() };
	}

	/** The union of this box and r, written into dst, or into this box when dst is null. */
	public Rectangle3D unionWith(Rectangle3D r, Rectangle3D dst) {
		if (dst == null)
			dst = this;
		for (int k = 0; k < 3; k++) {
			dst.bounds[0][k] = Math.min(bounds[0][k], r.bounds[0][k]);
			dst.bounds[1][k] = Math.max(bounds[1][k], r.bounds[1][k]);
		}
		return dst;
	}
}
