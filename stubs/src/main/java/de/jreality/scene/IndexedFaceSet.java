/*
 * Stand-in for the de.jreality indexed face set, which no registry here serves: a line set with
 * faces (vertex index lists).
 */
package de.jreality.scene;

public class IndexedFaceSet extends IndexedLineSet {

	private int[][] faces = new int[0][];

	public int[][] getFaceIndices() {
		return faces;
	}

	public void setFaceIndices(int[][] faces) {
		this.faces = faces;
	}

	public int getNumFaces() {
		return faces.length;
	}
}
