/*
 * Stand-in for the de.jreality attribute names, which no registry here serves: only the names
 * this project uses.
 */
package de.jreality.shader;

public final class CommonAttributes {

	public static final String POINT_SHADER = "pointShader";
	public static final String LINE_SHADER = "lineShader";
	public static final String POINT_RADIUS = "pointRadius";
	public static final String DIFFUSE_COLOR = "diffuseColor";
	public static final String SHOW_LINES = "showLines";
	public static final String SHOW_POINTS = "showPoints";

	private CommonAttributes() {
	}
}
