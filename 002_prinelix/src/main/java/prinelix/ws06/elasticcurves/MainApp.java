/*
 * Launches a VR viewer that shows an editable three-point curve with a start menu attached to it.
 * The scene is built and set as content before the viewer is initialized. Preferences are imported
 * from a bundled resource after initialization but before the window is updated and displayed.
 */
package prinelix.ws06.elasticcurves;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.InvalidPreferencesFormatException;

public class MainApp {

	private static StartMenu mStart;

	public static void main(String[] args) {
		remoteMain(args);
	}

	public static ViewerApp remoteMain(String[] args) {
		ViewerVR vr = ViewerVR.createDefaultViewerVR(null);
		SceneGraphComponent root = setupScene(vr);
		vr.setContent(root);
		ViewerApp va = vr.initialize();
		// A failure to read or parse the preferences is only printed, and the viewer is still
		// updated and shown.
		try (InputStream prefs = MainApp.class.getResourceAsStream("vrprefs.xml")) {
			vr.importPreferences(prefs);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidPreferencesFormatException e) {
			e.printStackTrace();
		}
		va.update();
		va.display();
		return va;
	}

	private static SceneGraphComponent setupScene(ViewerVR vr) {
		SceneGraphComponent root = new SceneGraphComponent();
		// The three points are collinear and one unit apart along z, so the starting curve already
		// has unit-length segments.
		double[][] initialPoints = new double[][] {
				new double[] { 0,1, 0},
				new double[] {0,1, 1 },
				new double[] { 0, 1,2 },  };
		EditableUnitSpeedCurve curve = new EditableUnitSpeedCurve(initialPoints);
		root.addChild(curve.getCmp());

		SceneGraphComponent scene = new SceneGraphComponent();
		mStart = new StartMenu(curve.getCmp(), Color.red, curve, vr.getWindowManager().createFrame());
		curve.updateState();

		root.addChild(scene);

		// a simple hack to keep the automatic bounding box stable
		// so the scale does not flip on drawing a curve.
		// TODO: check if this is necessary on your machine
		root.addChild(BBoxHack.makeBox());
		return root;
	}

}
