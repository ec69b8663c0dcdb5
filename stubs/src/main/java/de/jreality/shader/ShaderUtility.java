/*
 * Stand-in for the de.jreality shader utility, which no registry here serves: only the member this
 * project calls.
 */
package de.jreality.shader;

import de.jreality.scene.Appearance;

public final class ShaderUtility {

	private ShaderUtility() {
	}

	/**
	 * readDefaults is ignored here, unlike jReality.
	 */
	public static DefaultGeometryShader createDefaultGeometryShader(Appearance a, boolean readDefaults) {
		return new DefaultGeometryShader(a);
	}
}
