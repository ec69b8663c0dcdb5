/*
 * Stand-in for the de.jreality point set factory, which no registry here serves: vertex
 * coordinates (as rows or flat x, y, z triples), normals and colours.
 */
package de.jreality.geometry;

import de.jreality.scene.Geometry;
import de.jreality.scene.PointSet;
import de.jreality.scene.data.Attribute;

import java.awt.Color;

public class PointSetFactory extends AbstractGeometryFactory {

	protected final PointSet pointSet;
	private int vertexCount;
	private double[][] vertices = new double[0][];
	protected double[][] vertexNormals;
	private Color[] vertexColors;

	public PointSetFactory() {
		this(new PointSet());
	}

	protected PointSetFactory(PointSet ps) {
		pointSet = ps;
	}

	public void setVertexCount(int n) {
		vertexCount = n;
	}

	public void setVertexCoordinates(double[][] v) {
		vertices = v;
	}

	public void setVertexCoordinates(double[] flat) {
		vertices = new double[flat.length / 3][];
		for (int i = 0; i < vertices.length; i++)
			vertices[i] = new double[] { flat[3 * i], flat[3 * i + 1], flat[3 * i + 2] };
	}

	public void setVertexNormals(double[][] n) {
		vertexNormals = n;
	}

	public void setVertexColors(Color[] c) {
		vertexColors = c;
	}

	private static double[][] copy(double[][] a, int n) {
		double[][] r = new double[Math.min(n, a.length)][];
		for (int i = 0; i < r.length; i++)
			r[i] = a[i].clone();
		return r;
	}

	public void update() {
		pointSet.setVertexAttribute(Attribute.COORDINATES, copy(vertices, vertexCount));
		pointSet.setVertexAttribute(Attribute.NORMALS, vertexNormals == null ? null : copy(vertexNormals, vertexCount));
		pointSet.setVertexAttribute(Attribute.COLORS, vertexColors == null ? null : vertexColors.clone());
	}

	public PointSet getPointSet() {
		return pointSet;
	}

	public Geometry getGeometry() {
		return pointSet;
	}
}
