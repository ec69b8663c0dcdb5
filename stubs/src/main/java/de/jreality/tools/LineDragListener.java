/*
 * Stand-in for the de.jreality line drag listener, which no registry here serves.
 */
package de.jreality.tools;

public interface LineDragListener {

	void lineDragStart(LineDragEvent e);

	void lineDragged(LineDragEvent e);

	void lineDragEnd(LineDragEvent e);
}
