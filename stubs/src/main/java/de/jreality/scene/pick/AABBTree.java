/*
 * Stand-in for the de.jreality picking tree, which no registry here serves: the axis-aligned
 * bounding boxes of a face set's faces, in blocks of at most maxPerLeaf faces.
 */
package de.jreality.scene.pick;

import de.jreality.scene.IndexedFaceSet;

public class AABBTree {

	private final double[][][] boxes;

	private AABBTree(double[][][] boxes) {
		this.boxes = boxes;
	}

	public static AABBTree construct(IndexedFaceSet ifs, int maxPerLeaf) {
		int[][] faces = ifs.getFaceIndices();
		double[][] v = ifs.getVertexCoordinates();
		double[][][] boxes = new double[(faces.length + maxPerLeaf - 1) / maxPerLeaf][][];
		for (int b = 0; b < boxes.length; b++) {
			double[][] box = { { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE },
					{ -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE } };
			for (int f = b * maxPerLeaf; f < Math.min(faces.length, (b + 1) * maxPerLeaf); f++)
				for (int i : faces[f])
					for (int k = 0; k < 3; k++) {
						box[0][k] = Math.min(box[0][k], v[i][k]);
						box[1][k] = Math.max(box[1][k], v[i][k]);
					}
			boxes[b] = box;
		}
		return new AABBTree(boxes);
	}

	public int getLeafCount() {
		return boxes.length;
	}
}
