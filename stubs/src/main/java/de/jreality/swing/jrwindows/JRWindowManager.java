/*
 * Stand-in for the de.jreality window manager, which no registry here serves: it makes the frames.
 */
package de.jreality.swing.jrwindows;

public class JRWindowManager {

	public JRWindow createFrame() {
		return new JRWindow();
	}
}
