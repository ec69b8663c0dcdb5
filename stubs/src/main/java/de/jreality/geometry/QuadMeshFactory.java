/*
 * Stand-in for the de.jreality quad mesh factory, which no registry here serves. Vertex (i, j),
 * i along the u lines and j along the v lines, is vertex i + j * uLineCount: a flat list runs
 * through u first, and a grid is given as points[i][j]. update() builds the quads between
 * neighbouring lines, (uLineCount - 1)(vLineCount - 1) of them, and gives each vertex the texture
 * coordinates (i / (uLineCount - 1), j / (vLineCount - 1)).
 */
package de.jreality.geometry;

import de.jreality.scene.data.Attribute;

public class QuadMeshFactory extends IndexedFaceSetFactory {

	protected int uLineCount = 2;
	protected int vLineCount = 2;

	public void setULineCount(int n) {
		uLineCount = n;
	}

	public void setVLineCount(int n) {
		vLineCount = n;
	}

	public int getULineCount() {
		return uLineCount;
	}

	public int getVLineCount() {
		return vLineCount;
	}

	/** Closedness adds no faces: the callers repeat the seam line themselves. */
	public void setClosedInUDirection(boolean b) {
	}

	public void setClosedInVDirection(boolean b) {
	}

	public void setVertexCoordinates(double[][][] points) {
		double[][] flat = new double[points.length * points[0].length][];
		for (int i = 0; i < points.length; i++)
			for (int j = 0; j < points[i].length; j++)
				flat[i + j * points.length] = points[i][j];
		setVertexCoordinates(flat);
	}

	@Override
	public void update() {
		int nu = uLineCount, nv = vLineCount;
		setVertexCount(nu * nv);
		int qu = nu - 1, qv = nv - 1;
		int[][] quads = new int[Math.max(qu, 0) * Math.max(qv, 0)][];
		for (int j = 0; j < qv; j++)
			for (int i = 0; i < qu; i++)
				quads[i + j * qu] = new int[] { i + j * nu, i + 1 + j * nu, i + 1 + (j + 1) * nu, i + (j + 1) * nu };
		setFaceCount(quads.length);
		setFaceIndices(quads);
		super.update();
		double[][] tex = new double[nu * nv][];
		for (int j = 0; j < nv; j++)
			for (int i = 0; i < nu; i++)
				tex[i + j * nu] = new double[] { nu > 1 ? i / (nu - 1.0) : 0, nv > 1 ? j / (nv - 1.0) : 0 };
		getIndexedFaceSet().setVertexAttribute(Attribute.TEXTURE_COORDINATES, tex);
	}
}
