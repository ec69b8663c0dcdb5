/*
 * Stand-in for the de.jreality primitives, which no registry here serves: only the member this
 * project calls.
 */
package de.jreality.geometry;

import de.jreality.scene.SceneGraphComponent;

public final class Primitives {

	private Primitives() {
	}

	/**
	 * A cylinder of n segments around the z axis, radius r, from zmin to zmax, swept through the
	 * angle, closed by a cap at each end.
	 */
	public static SceneGraphComponent closedCylinder(int n, double r, double zmin, double zmax, double angle) {
		double[][] v = new double[2 * (n + 1) + 2][];
		for (int i = 0; i <= n; i++) {
			double a = angle * i / n;
			v[i] = new double[] { r * Math.cos(a), r * Math.sin(a), zmin };
			v[n + 1 + i] = new double[] { r * Math.cos(a), r * Math.sin(a), zmax };
		}
		int bottom = 2 * (n + 1), top = bottom + 1;
		v[bottom] = new double[] { 0, 0, zmin };
		v[top] = new double[] { 0, 0, zmax };
		int[][] f = new int[3 * n][];
		for (int i = 0; i < n; i++) {
			f[i] = new int[] { i, i + 1, n + 2 + i, n + 1 + i };
			f[n + i] = new int[] { bottom, i + 1, i };
			f[2 * n + i] = new int[] { top, n + 1 + i, n + 2 + i };
		}
		IndexedFaceSetFactory ifsf = new IndexedFaceSetFactory();
		ifsf.setVertexCount(v.length);
		ifsf.setVertexCoordinates(v);
		ifsf.setFaceCount(f.length);
		ifsf.setFaceIndices(f);
		ifsf.setGenerateEdgesFromFaces(true);
		ifsf.setGenerateFaceNormals(true);
		ifsf.update();
		SceneGraphComponent c = new SceneGraphComponent("closed cylinder");
		c.setGeometry(ifsf.getGeometry());
		return c;
	}
}
