/*
 * Stand-in for the de.jreality indexed line set, which no registry here serves: a point set with
 * edges (vertex index lists) and their colours.
 */
package de.jreality.scene;

import java.awt.Color;

public class IndexedLineSet extends PointSet {

	private int[][] edges = new int[0][];
	private Color[] edgeColors;

	public int[][] getEdgeIndices() {
		return edges;
	}

	public void setEdgeIndices(int[][] edges) {
		this.edges = edges;
	}

	public Color[] getEdgeColors() {
		return edgeColors;
	}

	public void setEdgeColors(Color[] edgeColors) {
		this.edgeColors = edgeColors;
	}
}
