/*
 * Stand-in for the de.jreality geometry utility, which no registry here serves: only the key this
 * project uses.
 */
package de.jreality.geometry;

public final class GeometryUtility {

	/** Geometry attribute holding a Rectangle3D that replaces the computed bounds. */
	public static final String BOUNDING_BOX = "boundingBox";

	private GeometryUtility() {
	}
}
