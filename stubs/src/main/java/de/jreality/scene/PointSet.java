/*
 * Stand-in for the de.jreality point set, which no registry here serves: vertex attributes
 * (coordinates, normals, colours, texture coordinates) filled by the geometry factories.
 */
package de.jreality.scene;

import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArrayArray;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class PointSet extends Geometry {

	private final Map<Attribute, Object> vertexAttributes = new HashMap<>();

	public int getNumPoints() {
		double[][] c = getVertexCoordinates();
		return c == null ? 0 : c.length;
	}

	/** Coordinates, normals and texture coordinates as double arrays; null when not set. */
	public DoubleArrayArray getVertexAttributes(Attribute a) {
		Object v = vertexAttributes.get(a);
		return v instanceof double[][] ? new DoubleArrayArray((double[][]) v) : null;
	}

	public void setVertexAttribute(Attribute a, Object value) {
		vertexAttributes.put(a, value);
	}

	public double[][] getVertexCoordinates() {
		return (double[][]) vertexAttributes.get(Attribute.COORDINATES);
	}

	public double[][] getVertexTextureCoordinates() {
		return (double[][]) vertexAttributes.get(Attribute.TEXTURE_COORDINATES);
	}

	public Color[] getVertexColors() {
		return (Color[]) vertexAttributes.get(Attribute.COLORS);
	}
}
