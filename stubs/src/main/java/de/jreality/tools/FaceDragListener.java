/*
 * Stand-in for the de.jreality face drag listener, which no registry here serves.
 */
package de.jreality.tools;

public interface FaceDragListener {

	void faceDragStart(FaceDragEvent e);

	void faceDragged(FaceDragEvent e);

	void faceDragEnd(FaceDragEvent e);
}
