/*
 * Stand-in for the de.jreality pick utility, which no registry here serves: only the member this
 * project calls.
 */
package de.jreality.util;

import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.pick.AABBTree;

public final class PickUtility {

	private PickUtility() {
	}

	/** Stores a picking tree built from the current faces under the geometry attribute "AABBTree". */
	public static void assignFaceAABBTree(IndexedFaceSet ifs) {
		ifs.setGeometryAttributes("AABBTree", AABBTree.construct(ifs, 10));
	}
}
