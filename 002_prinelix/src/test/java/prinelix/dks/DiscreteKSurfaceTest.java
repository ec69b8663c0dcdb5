/*
 * Tests discrete K-surfaces at three levels. First, the started program grows a mesh from the
 * default polygon and regrows it when a polygon point is dragged. Next, the length and Gauss
 * curvature sliders rebuild the mesh. Last, the raw arrays from gaussMapFromPolygon and
 * kSurfaceFromGaussMap keep unit normals and follow the Lelieuvre edge rules, and setPolygon's
 * transformation puts row 0 of the mesh onto the polygon.
 */
package prinelix.dks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.jreality.math.Matrix;
import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.pick.PickResult;
import de.jreality.tools.DragEventTool;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jtem.jreality.polygons.PolygonShape;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSlider;

import org.junit.Test;

import prinelix.TestKit;

public class DiscreteKSurfaceTest {

	private static IndexedFaceSet mesh(SceneGraphComponent c) {
		return (IndexedFaceSet) c.getGeometry();
	}

	@Test
	public void startGrowsTheSurfaceFromThePolygonAndRegrowsItOnEdits() throws Exception {
		ViewerApp va = DiscreteKSurfaceVR.remoteMain(new String[0]);
		SceneGraphComponent editor = va.getSceneRoot().getChildComponent(0);
		SceneGraphComponent surface = va.getSceneRoot().getChildComponent(1);
		int n = 40; // the square of side 2, edges of at most 0.2
		// With 40 polygon vertices and 200 rows there are 40·200 points; each quad spans rows i to
		// i+2, so only rows 0 to 197 start faces, giving 40·198.
		assertEquals(n * 200, mesh(surface).getNumPoints());
		assertEquals(n * 198, mesh(surface).getNumFaces());

		double[][] before = mesh(surface).getVertexCoordinates();
		SceneGraphComponent points = editor.getChildComponent(0);
		// Picks vertex 0 at (-1, -1, 0), the square's corner, then drags it once to (-0.8, -0.9,
		// 0.5); the mesh must move while the point keeps z = 0.
		TestKit tc = new TestKit(va.getSceneRoot(), editor, points).pick(PickResult.PICK_TYPE_POINT, 0, -1, -1, 0);
		tc.drag(TestKit.tool(points, DragEventTool.class), new double[] { -0.8, -0.9, 0.5 });
		assertTrue(TestKit.maxDifference(before, mesh(surface).getVertexCoordinates()) > 1e-3);
		// the dragged point stays in the plane z = 0
		assertEquals(0, ((de.jreality.scene.PointSet) points.getGeometry()).getVertexCoordinates()[0][2], 0);
	}

	@Test
	public void lengthAndGaussCurvatureSlidersChangeTheSurface() {
		PolygonShape shape = new PolygonShape();
		shape.setMaximalEdgeLength(0.5);
		DiscreteKSurfaceVR dks = new DiscreteKSurfaceVR();
		dks.setPolygon(shape.getPoints());
		JPanel panel = dks.createControlPanel();
		List<JSlider> sliders = TestKit.find(panel, JSlider.class);
		// Fifty rows on the 16-vertex polygon that edges of at most 0.5 give must yield 16·50 =
		// 800 points.
		sliders.get(0).setValue(50);
		assertEquals(16 * 50, mesh(dks.rootCmp()).getNumPoints());
		double[][] before = mesh(dks.rootCmp()).getVertexCoordinates();
		// A slider value of 500 must give scale 0.5, so this slider works in thousandths.
		sliders.get(1).setValue(500);
		assertEquals(0.5, dks.getScale(), 0);
		assertTrue(TestKit.maxDifference(before, mesh(dks.rootCmp()).getVertexCoordinates()) > 1e-3);
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double[] minus(double[] a, double[] b) {
		return new double[] { a[0] - b[0], a[1] - b[1], a[2] - b[2] };
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	@Test
	public void gaussMapAndSurfaceRules() {
		PolygonShape shape = new PolygonShape();
		shape.setMaximalEdgeLength(0.3);
		shape.setSubdivisionMethod(4);
		double[][] points = shape.getPoints();
		// Thirty rows: every vertex of every row is checked for unit length, and every row but the
		// last for its two edges.
		int n = points.length, m = 30;
		double[][][] N = new double[m][n][3], f = new double[m][n][3];
		DiscreteKSurface.gaussMapFromPolygon(points, 0.4, N);
		DiscreteKSurface.kSurfaceFromGaussMap(N, f);
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++) {
				// Each Moutard step is a reflection and is normalised again, so all 30 rows stay
				// on the unit sphere within 1e-9.
				assertEquals(1, dot(N[i][j], N[i][j]), 1e-9);
				if (i + 1 < m) {
					int k = (j + 1) % n;
					double[] e1 = minus(f[i + 1][j], f[i][j]), e2 = minus(f[i + 1][k], f[i][j]);
					// both edges from (i, j) follow the Lelieuvre formula, so every quad closes
					assertArrayEquals(cross(N[i + 1][j], N[i][j]), e1, 1e-9);
					assertArrayEquals(cross(N[i][j], N[i + 1][k]), e2, 1e-9);
					// The first edge is a cross product of the two normals at its ends, so it is
					// perpendicular to both.
					assertEquals(0, dot(e1, N[i][j]), 1e-9);
					assertEquals(0, dot(e1, N[i + 1][j]), 1e-9);
				}
			}

		// setPolygon's similarity lands row 0 on the polygon
		DiscreteKSurfaceVR dks = new DiscreteKSurfaceVR();
		dks.setPolygon(points);
		dks.setLength(m);
		// Applying the root's transformation to vertex j of row 0 must give polygon point j+1, so
		// row 0 is offset by one index against the polygon.
		Matrix fit = new Matrix(dks.rootCmp().getTransformation());
		double[][] v = mesh(dks.rootCmp()).getVertexCoordinates();
		for (int j = 0; j < n; j++)
			assertArrayEquals(points[(j + 1) % n], fit.multiplyVector(v[j]), 1e-9);
	}
}
