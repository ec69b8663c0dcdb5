/*
 * Stand-in for the de.jreality virtual-reality viewer set-up, which no registry here serves. It
 * holds the content and makes the plain ViewerApp; avatar, content size and the extra tabs of the
 * real set-up have no effect on the plain viewer.
 */
package de.jreality.vr;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.jrwindows.JRWindowManager;
import de.jreality.ui.viewerapp.ViewerApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

public class ViewerVR {

	private final JRWindowManager windowManager = new JRWindowManager();
	private SceneGraphComponent content = new SceneGraphComponent("content");

	public static ViewerVR createDefaultViewerVR(String[][] examples) {
		ViewerVR vr = new ViewerVR();
		vr.addLoadTab(examples);
		return vr;
	}

	public void setContent(SceneGraphComponent content) {
		this.content = content;
	}

	public ViewerApp initialize() {
		return new ViewerApp(content);
	}

	public JRWindowManager getWindowManager() {
		return windowManager;
	}

	/** Reads a java.util.prefs preferences file into the preferences store. */
	public void importPreferences(InputStream in) throws IOException, InvalidPreferencesFormatException {
		Preferences.importPreferences(in);
	}

	public void setAvatarPosition(double x, double y, double z) {
	}

	public void setContentSize(double size) {
	}

	public void addLoadTab(String[][] examples) {
	}

	public void addAlignTab() {
	}

	public void addAppTab() {
	}

	public void addEnvTab() {
	}

	public void addToolTab() {
	}

	public void addTexTab() {
	}

	public void addTerrainTab() {
	}
}
