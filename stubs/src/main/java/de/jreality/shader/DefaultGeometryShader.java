/*
 * Stand-in for the de.jreality geometry shader, which no registry here serves: writes its
 * settings into the appearance it was made for.
 */
package de.jreality.shader;

import de.jreality.scene.Appearance;

public class DefaultGeometryShader {

	private final Appearance appearance;

	DefaultGeometryShader(Appearance appearance) {
		this.appearance = appearance;
	}

	public void setShowPoints(boolean b) {
		appearance.setAttribute(CommonAttributes.SHOW_POINTS, b);
	}
}
