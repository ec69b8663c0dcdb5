/*
 * Stand-in for the de.jreality point drag listener, which no registry here serves.
 */
package de.jreality.tools;

public interface PointDragListener {

	void pointDragStart(PointDragEvent e);

	void pointDragged(PointDragEvent e);

	void pointDragEnd(PointDragEvent e);
}
