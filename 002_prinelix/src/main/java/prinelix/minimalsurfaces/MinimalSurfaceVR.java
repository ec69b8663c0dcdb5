/*
 * Loads a classical minimal surface by reflection from its simple class name and initializes it.
 * It then shows the surface's scene graph in a ViewerVR, along with a floating window holding the
 * surface's domain panel and, when there is one, its control panel.
 */
package prinelix.minimalsurfaces;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Shows the surface of prinelix.minimalsurfaces.classical named by the first argument (Catalan
 * when none is given) with its domain panel and control panel.
 */
public class MinimalSurfaceVR {

	public static void main(String[] args) throws ReflectiveOperationException {
		remoteMain(args);
	}

	public static ViewerApp remoteMain(String[] args) throws ReflectiveOperationException {
		String name = args.length > 0 ? args[0] : "Catalan";
		// The name is appended to the classical package, so an unknown name fails here with a
		// reflective exception, and a class that is not an AbstractNotebook fails with a
		// ClassCastException.
		AbstractNotebook surface = (AbstractNotebook) Class.forName("prinelix.minimalsurfaces.classical." + name)
				.getDeclaredConstructor().newInstance();
		surface.initialize();
		SceneGraphComponent root = surface.getSceneGraphComponent();

		ViewerVR vr = ViewerVR.createDefaultViewerVR(null);
		JRWindow win = vr.getWindowManager().createFrame();
		win.getFrame().setTitle(name);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(surface.getDomainPanel(), BorderLayout.CENTER);
		JPanel controls = surface.getControlPanel();
		// A surface without controls returns null and gets only the domain panel.
		if (controls != null)
			panel.add(controls, BorderLayout.SOUTH);
		win.getFrame().getContentPane().add(panel);
		win.getFrame().pack();
		// The window's panel tool goes on the surface's root, the component that becomes the
		// viewer content.
		root.addTool(win.getPanelTool());

		vr.setContent(root);
		ViewerApp va = vr.initialize();
		va.update();
		va.display();
		return va;
	}
}
