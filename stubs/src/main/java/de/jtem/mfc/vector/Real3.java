/*
 * Stand-in for the de.jtem real 3-vector, which no registry here serves: only the members this
 * project calls. Methods named assign... change this vector; the others return a new one.
 */
package de.jtem.mfc.vector;

public class Real3 {

	public double x, y, z;

	public Real3() {
	}

	public Real3(double x, double y, double z) {
		assign(x, y, z);
	}

	public Real3(Real3 v) {
		assign(v);
	}

	public void assign(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void assign(Real3 v) {
		assign(v.x, v.y, v.z);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public void assignPlus(Real3 v) {
		assign(x + v.x, y + v.y, z + v.z);
	}

	public void assignMinus(Real3 v) {
		assign(x - v.x, y - v.y, z - v.z);
	}

	public void assignTimes(double d) {
		assign(x * d, y * d, z * d);
	}

	public void assignCrossProduct(Real3 a, Real3 b) {
		assign(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public Real3 plus(Real3 v) {
		return new Real3(x + v.x, y + v.y, z + v.z);
	}

	public Real3 times(double d) {
		return new Real3(x * d, y * d, z * d);
	}

	public Real3 crossProduct(Real3 v) {
		Real3 r = new Real3();
		r.assignCrossProduct(this, v);
		return r;
	}

	public double dot(Real3 v) {
		return dotProduct(this, v);
	}

	public static double dotProduct(Real3 a, Real3 b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public double normSquared() {
		return dot(this);
	}

	public double norm() {
		return Math.sqrt(normSquared());
	}
}
