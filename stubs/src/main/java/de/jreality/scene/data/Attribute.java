/*
 * Stand-in for the de.jreality attribute keys, which no registry here serves.
 */
package de.jreality.scene.data;

public final class Attribute {

	public static final Attribute COORDINATES = new Attribute();
	public static final Attribute NORMALS = new Attribute();
	public static final Attribute COLORS = new Attribute();
	public static final Attribute TEXTURE_COORDINATES = new Attribute();

	private Attribute() {
	}
}
