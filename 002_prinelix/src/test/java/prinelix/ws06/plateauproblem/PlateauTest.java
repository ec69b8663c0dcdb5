/*
 * Tests for the Plateau problem surface. MinimizableTriangulatedSurface is built from the boundary
 * points of a PolygonShape subdivided to a given edge length, and its mesh is read from its
 * component. Tests check the minimized area over a flat square and how adjustBoundary,
 * moveBoundary and subdivide change the mesh. In the running app they also check that dragging a
 * polygon control point and editing the edge length spinner update the surface. The last test
 * checks the gradients of AreaFunction and RegularityFunction against central differences.
 */
package prinelix.ws06.plateauproblem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.pick.PickResult;
import de.jreality.tools.DragEventTool;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jtem.jreality.polygons.PolygonShape;
import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

import javax.swing.JSpinner;

import org.junit.Test;

import prinelix.TestKit;

public class PlateauTest {

	private static IndexedFaceSet mesh(SceneGraphComponent surface) {
		return (IndexedFaceSet) surface.getGeometry();
	}

	@Test
	public void theMinimisedSurfaceSpanningAPlanarSquareIsTheSquare() {
		MinimizableTriangulatedSurface s = new MinimizableTriangulatedSurface(new PolygonShapeFixture().points(0.5));
		// The default square has area 4, and the minimized surface must stay in the plane z = 0.
		assertEquals(4, s.getArea(), 1e-3);
		for (double[] v : mesh(s.getComponent()).getVertexCoordinates())
			assertEquals(0, v[2], 1e-6);
	}

	@Test
	public void draggingAControlPointMovesTheBoundaryAndTheSurfaceFollows() throws Exception {
		ViewerApp va = MinimizableTriangulatedSurface.remoteMain(new String[0]);
		SceneGraphComponent editor = va.getSceneRoot().getChildComponent(0);
		SceneGraphComponent surface = va.getSceneRoot().getChildComponent(1);
		int[][] faces = mesh(surface).getFaceIndices();
		SceneGraphComponent points = editor.getChildComponent(0);
		// Point 2 of the editor's point set is picked at (1, 1, 0). Dragging it to (0.9, 0.9, 0.4)
		// must keep the face indices unchanged.
		TestKit tc = new TestKit(va.getSceneRoot(), editor, points).pick(PickResult.PICK_TYPE_POINT, 2, 1, 1, 0);
		tc.drag(TestKit.tool(points, DragEventTool.class), new double[] { 0.9, 0.9, 0.4 });
		assertArrayEquals(faces, mesh(surface).getFaceIndices());
		// the interior follows the lifted corner off the plane
		double maxZ = 0;
		// The 0.39 cut leaves out the lifted corner at z = 0.4, so only other vertices count; one
		// of them must rise above 0.05.
		for (double[] v : mesh(surface).getVertexCoordinates())
			if (v[2] < 0.39)
				maxZ = Math.max(maxZ, v[2]);
		assertTrue(maxZ > 0.05);

		JSpinner edgeLength = TestKit.find(TestKit.tool(va.getSceneRoot(), de.jreality.swing.ScenePanel.PanelTool.class)
				.getFrame(), JSpinner.class).get(0);
		// Setting the first spinner of the control frame to an edge length of 0.25 rebuilds the
		// mesh with a different face count.
		edgeLength.setValue(0.25);
		assertNotEquals(faces.length, mesh(surface).getFaceIndices().length);
	}

	@Test
	public void adjustBoundaryMovesOrRebuilds() {
		double[][] square = new PolygonShapeFixture().points(0.5);
		MinimizableTriangulatedSurface s = new MinimizableTriangulatedSurface(square);
		int[][] faces = mesh(s.getComponent()).getFaceIndices();
		square[0][2] = 0.5;
		// Same edge length, one boundary point lifted: the faces stay the same, and vertex 0 moves
		// exactly onto square[0].
		s.adjustBoundary(square);
		assertArrayEquals(faces, mesh(s.getComponent()).getFaceIndices());
		assertArrayEquals(square[0], mesh(s.getComponent()).getVertexCoordinates()[0], 0);
		s.adjustBoundary(new PolygonShapeFixture().points(1));
		// A new edge length of 1 makes adjustBoundary rebuild, giving 8 + 3 * 2 + 2 * 2 = 18
		// faces.
		assertEquals(8 + 3 * 2 + 2 * 2, mesh(s.getComponent()).getFaceIndices().length);
	}

	@Test
	public void subdivisionSplitsEveryTriangleAndBoundaryEdge() {
		MinimizableTriangulatedSurface s = new MinimizableTriangulatedSurface(new PolygonShapeFixture().points(1));
		int faces = mesh(s.getComponent()).getFaceIndices().length;
		double area = s.getArea();
		s.subdivide();
		// Each triangle splits into four, and on the flat square the area must stay the same
		// within 1e-9.
		assertEquals(4 * faces, mesh(s.getComponent()).getFaceIndices().length);
		assertEquals(area, s.getArea(), 1e-9);
		// the 8 boundary points now move as 16: the points between them follow halfway
		double[][] moved = new PolygonShapeFixture().points(1);
		moved[1][2] = 1;
		s.moveBoundary(moved);
		int halfway = 0;
		for (double[] v : mesh(s.getComponent()).getVertexCoordinates())
			if (Math.abs(v[2] - 0.5) < 1e-12)
				halfway++;
		// Lifting boundary point 1 to z = 1 must put exactly two vertices at z = 0.5, the new
		// points on either side of it.
		assertEquals(2, halfway);
	}

	/** Gradients agree with difference quotients of the values; fixed points get none. */
	@Test
	public void gradientsAgreeWithTheirValuesAndSpareFixedPoints() {
		// Three triangles around vertex 3. adj lists the triangles at each vertex, and only vertex
		// 0 is fixed.
		int[][] tr = { { 0, 1, 3 }, { 1, 2, 3 }, { 2, 0, 3 } };
		int[][] adj = { { 0, 2 }, { 0, 1 }, { 1, 2 }, { 0, 1, 2 } };
		boolean[] fix = { true, false, false, false };
		double[] x = { 0, 0, 0, 1, 0, 0.2, 0, 1, -0.1, 0.3, 0.4, 0.5 };
		for (RealFunctionOfSeveralVariablesWithGradient f : new RealFunctionOfSeveralVariablesWithGradient[] {
				new AreaFunction(4, tr, adj, fix), new RegularityFunction(4, tr, adj, fix) }) {
			double[] grad = new double[12];
			f.eval(x, grad);
			for (int k = 0; k < 3; k++)
				assertEquals(0, grad[k], 0);
			for (int k = 3; k < 12; k++) {
				double[] a = x.clone(), b = x.clone();
				a[k] += 1e-6;
				b[k] -= 1e-6;
				assertEquals(f.getClass().getSimpleName() + " " + k, (f.eval(a) - f.eval(b)) / 2e-6, grad[k], 1e-6);
			}
		}
	}

	/** The default shape of the polygon editor, subdivided to the given edge length. */
	private static class PolygonShapeFixture {
		/**
		 * Builds a fresh PolygonShape for each call, so returned arrays can be changed without
		 * affecting later calls.
		 */
		double[][] points(double edgeLength) {
			PolygonShape shape = new PolygonShape();
			shape.setMaximalEdgeLength(edgeLength);
			return shape.getPoints();
		}
	}
}
