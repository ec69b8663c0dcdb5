package prinelix.chembear;

import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.io.IOException;

import javax.swing.JTabbedPane;

public class ChemistryBuddyBearVR {
	
	static ViewerVR vr;
	static JRWindow win;
	static JTabbedPane tabs;

	private ViewerApp va;

	/**
	 * Always throws an Error, so no instance can be created.
	 */
	public ChemistryBuddyBearVR() {
		throw new Error("Unresolved compilation problem: \n\tThe type javax.media.opengl.GLEventListener cannot be resolved. It is indirectly referenced from required .class files\n");
	}

	/**
	 * Always throws an Error; remoteMain does too.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static ViewerApp remoteMain(String[] args) throws IOException {
		throw new Error("Unresolved compilation problem: \n");
	}

	
}
