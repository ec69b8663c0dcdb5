/*
 * Stand-in for the de.jreality in-scene Swing panel, which no registry here serves: an ordinary
 * Swing frame. Its panel tool does nothing but mark where the frame belongs; the plain viewer
 * shows the frames of all panel tools it finds in its scene.
 */
package de.jreality.swing;

import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.Tool;

import javax.swing.JFrame;

public class ScenePanel {

	/** The plain tool standing for the panel in the scene. */
	public static class PanelTool extends AbstractTool {
		private final JFrame frame;

		PanelTool(JFrame frame) {
			this.frame = frame;
		}

		public JFrame getFrame() {
			return frame;
		}
	}

	private final JFrame frame = new JFrame();
	private final PanelTool panelTool = new PanelTool(frame);

	public JFrame getFrame() {
		return frame;
	}

	public Tool getPanelTool() {
		return panelTool;
	}
}
