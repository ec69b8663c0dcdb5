/*
 * Stand-in for the de.jreality face set utility, which no registry here serves: only the member
 * this project calls.
 */
package de.jreality.geometry;

import de.jreality.scene.IndexedFaceSet;

import java.util.ArrayList;
import java.util.List;

public final class IndexedFaceSetUtility {

	private IndexedFaceSetUtility() {
	}

	/**
	 * A new face set in which each face has vertices of its own, pulled towards the face's
	 * centroid: a factor f in (0, 1] keeps the fraction f of each face; a negative factor keeps each
	 * face whole and adds the face shrunk to |f| inside it, so the face shows as a frame.
	 */
	public static IndexedFaceSet implode(IndexedFaceSet ifs, double factor) {
		double[][] v = ifs.getVertexCoordinates();
		List<double[]> verts = new ArrayList<>();
		List<int[]> faces = new ArrayList<>();
		for (int[] f : ifs.getFaceIndices()) {
			double[] c = new double[3];
			for (int i : f)
				for (int k = 0; k < 3; k++)
					c[k] += v[i][k] / f.length;
			if (factor < 0)
				faces.add(shrunk(f, v, c, 1, verts));
			faces.add(shrunk(f, v, c, Math.abs(factor), verts));
		}
		IndexedFaceSetFactory ifsf = new IndexedFaceSetFactory();
		ifsf.setVertexCount(verts.size());
		ifsf.setVertexCoordinates(verts.toArray(new double[0][]));
		ifsf.setFaceCount(faces.size());
		ifsf.setFaceIndices(faces.toArray(new int[0][]));
		ifsf.setGenerateEdgesFromFaces(true);
		ifsf.setGenerateFaceNormals(true);
		ifsf.update();
		return ifsf.getIndexedFaceSet();
	}

	private static int[] shrunk(int[] f, double[][] v, double[] c, double s, List<double[]> verts) {
		int[] face = new int[f.length];
		for (int k = 0; k < f.length; k++) {
			face[k] = verts.size();
			double[] p = v[f[k]];
			verts.add(new double[] { c[0] + s * (p[0] - c[0]), c[1] + s * (p[1] - c[1]), c[2] + s * (p[2] - c[2]) });
		}
		return face;
	}
}
