/*
 * Stand-in for the de.jreality attribute keys, which no registry here serves.
 */
package de.jreality.scene.data;

public final class Attribute {

	public static final Attribute COORDINATES = new Attribute("coordinates");
	public static final Attribute NORMALS = new Attribute("normals");
	public static final Attribute COLORS = new Attribute("colors");
	public static final Attribute TEXTURE_COORDINATES = new Attribute("texture coordinates");

	private final String name;

	private Attribute(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
