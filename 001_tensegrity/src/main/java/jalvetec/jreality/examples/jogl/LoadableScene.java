package jalvetec.jreality.examples.jogl;

import jalvetec.jreality.jogl.InteractiveViewer;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Viewer;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * A scene that the viewer loads by class name: it builds its world and may add menus and an
 * inspector. The defaults add nothing, show no inspector, and ask for a perspective view that
 * encompasses the whole world.
 */
public abstract class LoadableScene {

	public abstract SceneGraphComponent makeWorld();

	public void customize(JMenuBar menuBar, Viewer viewer) {
	}

	public Component getInspector(InteractiveViewer interactiveViewer) {
		return null;
	}

	public boolean hasInspector() {
		return false;
	}

	public boolean isEncompass() {
		return true;
	}

	public boolean isPerspective() {
		return true;
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		remoteMain(args);
	}

	/**
	 * Loads the scene named by the first argument (TensegrityStructure when none is given) and
	 * shows its world; a null world shows as an empty one.
	 */
	public static ViewerApp remoteMain(String[] args) throws ReflectiveOperationException {
		String name = args.length > 0 ? args[0] : "jalvetec.tensegrity.TensegrityStructure";
		// The named class must be a LoadableScene with an accessible no-argument constructor;
		// otherwise the reflective call throws, or the cast fails with ClassCastException.
		LoadableScene scene = (LoadableScene) Class.forName(name).getDeclaredConstructor().newInstance();
		SceneGraphComponent world = scene.makeWorld();
		ViewerVR vr = ViewerVR.createDefaultViewerVR(null);
		vr.setContent(world != null ? world : new SceneGraphComponent("world"));
		ViewerApp va = vr.initialize();
		va.update();
		JFrame frame = va.display();
		frame.setTitle(name);
		InteractiveViewer viewer = new InteractiveViewer();
		JMenuBar menuBar = new JMenuBar();
		// The frame is already displayed, so the menu bar is filled and set afterwards, and
		// validate lays the frame out again.
		scene.customize(menuBar, viewer);
		frame.setJMenuBar(menuBar);
		frame.validate();
		// getInspector is called only when hasInspector returns true, so the two are overridden
		// together.
		if (scene.hasInspector()) {
			JFrame inspector = new JFrame(name);
			inspector.getContentPane().add(scene.getInspector(viewer));
			inspector.pack();
			inspector.setVisible(true);
		}
		return va;
	}
}
