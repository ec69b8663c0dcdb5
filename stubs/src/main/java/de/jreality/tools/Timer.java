/*
 * Stand-in for the de.jreality tool-system timer, which no registry here serves: a Swing timer.
 */
package de.jreality.tools;

import java.awt.event.ActionListener;

public class Timer extends javax.swing.Timer {

	private static final long serialVersionUID = 1L;

	public Timer(int delay, ActionListener listener) {
		super(delay, listener);
	}
}
