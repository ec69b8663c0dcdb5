/*
 * Stand-in for the de.jreality picking tree, which no registry here serves: a plain marker, since
 * the plain viewer picks by the drawn vertices and reads no tree.
 */
package de.jreality.scene.pick;

import de.jreality.scene.IndexedFaceSet;

public class AABBTree {

	private AABBTree() {
	}

	public static AABBTree construct(IndexedFaceSet ifs, int maxPerLeaf) {
		return new AABBTree();
	}
}
