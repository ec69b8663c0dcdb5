/*
 * Stand-in for the de.jreality in-scene window, which no registry here serves: an ordinary Swing
 * frame, as ScenePanel. The frame is sized by pack(), so the in-scene size factor has no effect.
 */
package de.jreality.swing.jrwindows;

import de.jreality.swing.ScenePanel;

public class JRWindow extends ScenePanel {

	JRWindow() {
	}

	public void resize(double factor) {
	}
}
