/*
 * Stand-in for the de.jreality quaternion, which no registry here serves: only the members this
 * project calls. q = re + x i + y j + z k.
 */
package de.jreality.math;

public class Quaternion {

	public double re, x, y, z;

	public Quaternion() {
		this(1, 0, 0, 0);
	}

	public Quaternion(double re, double x, double y, double z) {
		setValue(re, x, y, z);
	}

	public void setValue(double re, double x, double y, double z) {
		this.re = re;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Quaternion times(Quaternion dst, Quaternion a, Quaternion b) {
		if (dst == null)
			dst = new Quaternion();
		dst.setValue(a.re * b.re - a.x * b.x - a.y * b.y - a.z * b.z, a.re * b.x + a.x * b.re + a.y * b.z - a.z * b.y,
				a.re * b.y - a.x * b.z + a.y * b.re + a.z * b.x, a.re * b.z + a.x * b.y - a.y * b.x + a.z * b.re);
		return dst;
	}

	public static Quaternion times(Quaternion dst, double s, Quaternion q) {
		if (dst == null)
			dst = new Quaternion();
		dst.setValue(s * q.re, s * q.x, s * q.y, s * q.z);
		return dst;
	}

	public static Quaternion normalize(Quaternion dst, Quaternion q) {
		double n = Math.sqrt(q.re * q.re + q.x * q.x + q.y * q.y + q.z * q.z);
		return times(dst, 1 / n, q);
	}

	/** The unit quaternion of the rotation part of a row-major 4x4 matrix, with re >= 0. */
	public static Quaternion rotationMatrixToQuaternion(Quaternion dst, double[] m) {
		if (dst == null)
			dst = new Quaternion();
		double m00 = m[0], m11 = m[5], m22 = m[10], tr = m00 + m11 + m22;
		double re, x, y, z;
		if (tr > 0) {
			double s = 2 * Math.sqrt(tr + 1);
			re = s / 4;
			x = (m[9] - m[6]) / s;
			y = (m[2] - m[8]) / s;
			z = (m[4] - m[1]) / s;
		} else if (m00 > m11 && m00 > m22) {
			double s = 2 * Math.sqrt(1 + m00 - m11 - m22);
			re = (m[9] - m[6]) / s;
			x = s / 4;
			y = (m[1] + m[4]) / s;
			z = (m[2] + m[8]) / s;
		} else if (m11 > m22) {
			double s = 2 * Math.sqrt(1 + m11 - m00 - m22);
			re = (m[2] - m[8]) / s;
			x = (m[1] + m[4]) / s;
			y = s / 4;
			z = (m[6] + m[9]) / s;
		} else {
			double s = 2 * Math.sqrt(1 + m22 - m00 - m11);
			re = (m[4] - m[1]) / s;
			x = (m[2] + m[8]) / s;
			y = (m[6] + m[9]) / s;
			z = s / 4;
		}
		double sign = re < 0 ? -1 : 1;
		dst.setValue(sign * re, sign * x, sign * y, sign * z);
		return dst;
	}
}
