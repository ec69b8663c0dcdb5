/*
 * Stand-in for the de.jreality line set factory, which no registry here serves: vertices plus
 * edges and edge colours.
 */
package de.jreality.geometry;

import de.jreality.scene.IndexedLineSet;

import java.awt.Color;

public class IndexedLineSetFactory extends PointSetFactory {

	private int lineCount;
	private int[][] edges = new int[0][];
	private Color[] edgeColors;

	public IndexedLineSetFactory() {
		this(new IndexedLineSet());
	}

	protected IndexedLineSetFactory(IndexedLineSet ils) {
		super(ils);
	}

	public void setLineCount(int n) {
		lineCount = n;
	}

	public void setEdgeIndices(int[][] e) {
		edges = e;
	}

	public void setEdgeColors(Color[] c) {
		edgeColors = c;
	}

	public IndexedLineSet getIndexedLineSet() {
		return (IndexedLineSet) pointSet;
	}

	protected int[][] edgesToShow() {
		return java.util.Arrays.copyOf(edges, Math.min(lineCount, edges.length));
	}

	@Override
	public void update() {
		super.update();
		getIndexedLineSet().setEdgeIndices(edgesToShow());
		getIndexedLineSet().setEdgeColors(edgeColors == null ? null : edgeColors.clone());
	}
}
