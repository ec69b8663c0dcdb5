/*
 * Stand-in for the de.jreality face set factory, which no registry here serves: vertices, edges
 * and faces, with vertex normals (averaged face normals unless set) and edges from the faces
 * generated on request. The plain viewer draws no shaded faces, so face colours and face normals
 * are not kept.
 */
package de.jreality.geometry;

import de.jreality.math.Rn;
import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.data.Attribute;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IndexedFaceSetFactory extends IndexedLineSetFactory {

	private int faceCount;
	private int[][] faces = new int[0][];
	private boolean generateVertexNormals;
	private boolean generateEdgesFromFaces;

	public IndexedFaceSetFactory() {
		super(new IndexedFaceSet());
	}

	public void setFaceCount(int n) {
		faceCount = n;
	}

	public void setFaceIndices(int[][] f) {
		faces = f;
	}

	/**
	 * Face colours are dropped in this stub, whereas jReality's factory keeps them as a face
	 * attribute.
	 */
	public void setFaceColors(Color[] c) {
	}

	/**
	 * This stub ignores the flag and computes no face normals, unlike jReality's factory.
	 */
	public void setGenerateFaceNormals(boolean b) {
	}

	public void setGenerateVertexNormals(boolean b) {
		generateVertexNormals = b;
	}

	public void setGenerateEdgesFromFaces(boolean b) {
		generateEdgesFromFaces = b;
	}

	public IndexedFaceSet getIndexedFaceSet() {
		return (IndexedFaceSet) pointSet;
	}

	private int[][] facesToShow() {
		return java.util.Arrays.copyOf(faces, Math.min(faceCount, faces.length));
	}

	@Override
	protected int[][] edgesToShow() {
		if (!generateEdgesFromFaces)
			return super.edgesToShow();
		Set<Long> seen = new LinkedHashSet<>();
		List<int[]> result = new ArrayList<>();
		for (int[] f : facesToShow())
			for (int k = 0; k < f.length; k++) {
				int a = f[k], b = f[(k + 1) % f.length];
				if (a != b && seen.add(Math.min(a, b) * (long) Integer.MAX_VALUE + Math.max(a, b)))
					result.add(new int[] { a, b });
			}
		return result.toArray(new int[0][]);
	}

	@Override
	public void update() {
		super.update();
		IndexedFaceSet ifs = getIndexedFaceSet();
		int[][] f = facesToShow();
		ifs.setFaceIndices(f);
		if (vertexNormals == null && generateVertexNormals) {
			double[][] v = ifs.getVertexCoordinates();
			double[][] vn = new double[v.length][3];
			for (int i = 0; i < f.length; i++)
				for (int j : f[i])
					Rn.add(vn[j], vn[j], faceNormal(v, f[i]));
			for (double[] n : vn)
				if (Rn.euclideanNorm(n) > 0)
					Rn.normalize(n, n);
			ifs.setVertexAttribute(Attribute.NORMALS, vn);
		}
	}

	/** Unit normal by Newell's method; zero for a degenerate face. */
	private static double[] faceNormal(double[][] v, int[] face) {
		double[] n = new double[3];
		for (int k = 0; k < face.length; k++) {
			double[] a = v[face[k]], b = v[face[(k + 1) % face.length]];
			n[0] += (a[1] - b[1]) * (a[2] + b[2]);
			n[1] += (a[2] - b[2]) * (a[0] + b[0]);
			n[2] += (a[0] - b[0]) * (a[1] + b[1]);
		}
		return Rn.euclideanNorm(n) > 0 ? Rn.normalize(n, n) : n;
	}
}
