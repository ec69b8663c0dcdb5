/*
 * Stand-in for the de.jreality face drag event, which no registry here serves: the pointer's
 * translation since the drag started, in the coordinates of the tool's component.
 */
package de.jreality.tools;

public class FaceDragEvent {

	private final double[] translation;

	public FaceDragEvent(double[] translation) {
		this.translation = translation;
	}

	public double getX() {
		return translation[0];
	}

	public double getY() {
		return translation[1];
	}

	public double getZ() {
		return translation[2];
	}
}
