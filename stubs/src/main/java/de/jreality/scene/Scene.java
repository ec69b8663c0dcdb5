/*
 * Stand-in for the de.jreality scene helpers, which no registry here serves: only the member this
 * project calls.
 */
package de.jreality.scene;

import de.jreality.geometry.AbstractGeometryFactory;

public final class Scene {

	private Scene() {
	}

	public static void updateFactories(AbstractGeometryFactory[] factories) {
		for (AbstractGeometryFactory f : factories)
			f.update();
	}
}
