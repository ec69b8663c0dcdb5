/*
 * Defines a scene for the LoadableScene framework whose world method returns null and whose menu
 * customization does nothing.
 */
package jalvetec.tensegrity;

import jalvetec.jreality.examples.jogl.LoadableScene;
import jalvetec.jreality.jogl.InteractiveViewer;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Viewer;

import java.awt.Component;

import javax.swing.JMenuBar;

public class TensegrityStructure extends LoadableScene {

	@Override
	public SceneGraphComponent makeWorld() {
			return null;
	}

	@Override
	public void customize(JMenuBar menuBar, Viewer viewer) {}

	/**
	 * This and the three overrides below forward unchanged to LoadableScene, so inspector,
	 * encompass and perspective behaviour is whatever the base class provides.
	 */
	@Override
	public Component getInspector(InteractiveViewer interactiveViewer) {
		return super.getInspector(interactiveViewer);
	}

	@Override
	public boolean hasInspector() {
		return super.hasInspector();
	}

	@Override
	public boolean isEncompass() {
		return super.isEncompass();
	}

	@Override
	public boolean isPerspective() {
		return super.isPerspective();
	}

}
