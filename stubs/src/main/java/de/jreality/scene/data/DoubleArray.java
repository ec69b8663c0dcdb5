/*
 * Stand-in for the de.jreality double array, which no registry here serves: a read view of a
 * double[], such as a tool's pointer matrix.
 */
package de.jreality.scene.data;

public class DoubleArray {

	private final double[] data;

	public DoubleArray(double[] data) {
		this.data = data;
	}

	/** Copies the values into target (allocated when null) and returns it. */
	public double[] toDoubleArray(double[] target) {
		if (target == null)
			target = new double[data.length];
		System.arraycopy(data, 0, target, 0, data.length);
		return target;
	}
}
