/*
 * Stand-in for the de.jreality double array list, which no registry here serves: a read view of a
 * double[][] attribute.
 */
package de.jreality.scene.data;

public class DoubleArrayArray {

	private final double[][] data;

	public DoubleArrayArray(double[][] data) {
		this.data = data;
	}

	public DoubleArrayArray toDoubleArrayArray() {
		return this;
	}

	public double getValueAt(int i, int j) {
		return data[i][j];
	}
}
