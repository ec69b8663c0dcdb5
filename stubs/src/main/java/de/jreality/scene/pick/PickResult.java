/*
 * Stand-in for the de.jreality pick result, which no registry here serves: what the pointer hits.
 */
package de.jreality.scene.pick;

public interface PickResult {

	int PICK_TYPE_POINT = 1;
	int PICK_TYPE_LINE = 2;
	int PICK_TYPE_FACE = 3;

	/** One of the PICK_TYPE constants. */
	int getPickType();

	/** The index of the picked vertex, edge or face. */
	int getIndex();

	/** Homogeneous world coordinates (x, y, z, 1) of the hit. */
	double[] getWorldCoordinates();

	/** Texture coordinates at the hit, or null. */
	default double[] getTextureCoordinates() {
		return null;
	}
}
