/*
 * Stand-in for the de.jreality face drag event, which no registry here serves: the index of the
 * dragged face and the pointer position in the coordinates of the tool's component.
 */
package de.jreality.tools;

public class FaceDragEvent {

	private final int index;
	private final double[] position;

	public FaceDragEvent(int index, double[] position) {
		this.index = index;
		this.position = position;
	}

	public int getIndex() {
		return index;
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
