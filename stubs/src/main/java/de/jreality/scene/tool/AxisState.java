/*
 * Stand-in for the de.jreality axis state, which no registry here serves: the value of an input
 * slot, such as the milliseconds since the last SystemTime event.
 */
package de.jreality.scene.tool;

public class AxisState {

	private final double value;

	public AxisState(double value) {
		this.value = value;
	}

	public int intValue() {
		return (int) value;
	}
}
