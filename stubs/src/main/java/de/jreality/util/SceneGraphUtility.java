/*
 * Stand-in for the de.jreality scene-graph utility, which no registry here serves: only the
 * members this project calls.
 */
package de.jreality.util;

import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;

public final class SceneGraphUtility {

	private SceneGraphUtility() {
	}

	/** A component that already has a transformation and an appearance. */
	public static SceneGraphComponent createFullSceneGraphComponent(String name) {
		SceneGraphComponent c = new SceneGraphComponent(name);
		c.setTransformation(new Transformation());
		c.setAppearance(new Appearance());
		return c;
	}

	public static void removeChildren(SceneGraphComponent c) {
		for (SceneGraphComponent child : c.getChildComponents())
			c.removeChild(child);
	}
}
