/*
 * Stand-in for the de.jreality line drag event, which no registry here serves: the pointer
 * position in the coordinates of the tool's component.
 */
package de.jreality.tools;

public class LineDragEvent {

	private final double[] position;

	public LineDragEvent(double[] position) {
		this.position = position;
	}

	public double getX() {
		return position[0];
	}

	public double getY() {
		return position[1];
	}

	public double getZ() {
		return position[2];
	}
}
