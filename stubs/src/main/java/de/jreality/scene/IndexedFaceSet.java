/*
 * Stand-in for the de.jreality indexed face set, which no registry here serves: a line set with
 * faces (vertex index lists), face normals and face colours.
 */
package de.jreality.scene;

import java.awt.Color;

public class IndexedFaceSet extends IndexedLineSet {

	private int[][] faces = new int[0][];
	private double[][] faceNormals;
	private Color[] faceColors;

	public int[][] getFaceIndices() {
		return faces;
	}

	public void setFaceIndices(int[][] faces) {
		this.faces = faces;
	}

	public int getNumFaces() {
		return faces.length;
	}

	public double[][] getFaceNormals() {
		return faceNormals;
	}

	public void setFaceNormals(double[][] faceNormals) {
		this.faceNormals = faceNormals;
	}

	public Color[] getFaceColors() {
		return faceColors;
	}

	public void setFaceColors(Color[] faceColors) {
		this.faceColors = faceColors;
	}
}
