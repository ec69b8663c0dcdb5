/*
 * Tests the Wente puzzle through its viewer and through its parts one at a time. The first two
 * tests start the whole app with WentePuzzle.remoteMain and read the pieces and the curve as
 * children 0 to 3 of the scene root. The drag test moves pieces with the puzzle's own dragging
 * tool and checks that the pieces snap and that the curve shows only while all three fit. The
 * slider test checks that the sliders change the geometry. The remaining tests build
 * MorphableWentePart, PuzzleCondition and MorphableParts directly.
 */
package prinelix.ws06.wente;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.jreality.math.MatrixBuilder;
import de.jreality.math.Rn;
import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;
import de.jreality.swing.ScenePanel;
import de.jreality.ui.viewerapp.ViewerApp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JSlider;

import org.junit.Test;

import prinelix.TestKit;

public class WenteTest {

	/**
	 * A third of a turn about z. Multiplying a piece's matrix by it on the right keeps the piece's
	 * translation column and turns the piece 120 degrees, so a snapped neighbour shares its
	 * partner's origin.
	 */
	private static final double[] PLUS = MatrixBuilder.euclidean().rotateZ(2 * Math.PI / 3).getMatrix().getArray();

	private static double[] matrix(SceneGraphComponent c) {
		return c.getTransformation().getMatrix();
	}

	private static double[] origin(SceneGraphComponent c) {
		double[] m = matrix(c);
		// The matrix is row-major 4x4, so entries 3, 7 and 11 form the translation column, which
		// is where the piece's origin goes.
		return new double[] { m[3], m[7], m[11] };
	}

	/** Drags the piece's origin to the target through the puzzle's own tool. */
	private static void drag(SceneGraphComponent root, SceneGraphComponent piece, double[] target) {
		// The drag starts at the piece's current origin, so the target is where the origin should
		// end up if no snapping happens.
		new TestKit(root, piece).at(origin(piece)).drag(TestKit.tool(piece, WentePuzzleDraggingTool.class), target);
	}

	@Test
	public void piecesSnapAndTheCurveFlowsOnlyWhileAllThreeFit() throws Exception {
		ViewerApp va = WentePuzzle.remoteMain(new String[0]);
		SceneGraphComponent root = va.getSceneRoot();
		SceneGraphComponent p0 = root.getChildComponent(0), p1 = root.getChildComponent(1), p2 = root.getChildComponent(2);
		SceneGraphComponent curve = root.getChildComponent(3);
		assertFalse(curve.isVisible());

		// 0.4 away (0.16 squared) is past epsilon; 0.3 away (0.09) snaps.
		drag(root, p1, new double[] { origin(p0)[0] + 0.4, origin(p0)[1], 0 });
		// The piece stayed exactly where it was dropped, which shows that nothing snapped.
		assertEquals(origin(p0)[0] + 0.4, origin(p1)[0], 1e-12);
		drag(root, p1, new double[] { origin(p0)[0] + 0.3, origin(p0)[1], 0 });
		// The whole matrix is compared, not just the origin, so the snap must also set the 120
		// degree turn relative to p0.
		assertArrayEquals(Rn.times(null, matrix(p0), PLUS), matrix(p1), 1e-12);
		// Two fitting pieces are not enough to show the curve.
		assertFalse(curve.isVisible());

		// The target is 0.1 off in both y and z, about 0.14 away in all, yet p2 still ends on p0's
		// origin.
		drag(root, p2, new double[] { origin(p0)[0], origin(p0)[1] - 0.1, 0.1 });
		assertArrayEquals(origin(p0), origin(p2), 1e-12);
		assertTrue(curve.isVisible());

		// a hidden piece does not count
		p0.setVisible(false);
		// Dropping the piece onto its own origin runs the fit check again without moving anything.
		drag(root, p2, origin(p2));
		assertFalse(curve.isVisible());
		p0.setVisible(true);
		drag(root, p2, origin(p2));
		assertTrue(curve.isVisible());

		// A point far outside any snapping range breaks the fit of all three pieces.
		drag(root, p2, new double[] { 20, 20, 0 });
		assertFalse(curve.isVisible());
	}

	@Test
	public void slidersMorphThePieces() throws Exception {
		ViewerApp va = WentePuzzle.remoteMain(new String[0]);
		SceneGraphComponent piece = va.getSceneRoot().getChildComponent(0);
		// The test expects the first two sliders in the panel frame, in order, to drive the two
		// morphs.
		List<JSlider> sliders = TestKit.find(TestKit.tool(va.getSceneRoot(), ScenePanel.PanelTool.class).getFrame(),
				JSlider.class);
		double[][] flat = ((IndexedFaceSet) piece.getGeometry()).getVertexCoordinates();
		for (double[] v : flat)
			assertEquals(0, v[2], 0);
		sliders.get(0).setValue(100);
		double[][] surface = ((IndexedFaceSet) piece.getGeometry()).getVertexCoordinates();
		// Moving slider 0 to 100 must move some vertex by more than 0.1 from the flat shape, whose
		// z values are all zero.
		assertTrue(TestKit.maxDifference(flat, surface) > 0.1);
		sliders.get(1).setValue(100);
		assertTrue(TestKit.maxDifference(surface, ((IndexedFaceSet) piece.getGeometry()).getVertexCoordinates()) > 0.1);
	}

	@Test
	public void morphableWentePartBuildsAndMorphs() {
		// A 10 by 12 grid gives 10 × 12 = 120 vertices, as the next assertion expects.
		MorphableWentePart part = new MorphableWentePart(10, 12, 0, true);
		double[][] flat = ((IndexedFaceSet) part.getSceneGraphComponent().getGeometry()).getVertexCoordinates();
		assertEquals(120, flat.length);
		for (double[] v : flat)
			assertEquals(0, v[2], 0);
		part.setTime(1);
		double[][] torus = ((IndexedFaceSet) part.getSceneGraphComponent().getGeometry()).getVertexCoordinates();
		// at time 1 the part lies on the Wente torus
		WenteTorusImmersionR3 wente = new WenteTorusImmersionR3();
		double[] xyz = new double[3];
		wente.computeImmersionOf(new de.jtem.mfc.field.Complex(0, 0), xyz, 0);
		// At time 1, vertex 0 must equal the immersion of the complex point 0, which ties the
		// grid's first vertex to the origin of the domain.
		assertArrayEquals(xyz, torus[0], 1e-9);
	}

	private static List<SceneGraphComponent> pieces(double... offsets) {
		List<SceneGraphComponent> list = new ArrayList<SceneGraphComponent>();
		for (int k = 0; k < 3; k++) {
			SceneGraphComponent c = new SceneGraphComponent();
			c.setTransformation(new Transformation());
			// The builder applies the rotation first and then the translation, so piece k sits at
			// (offsets[k], 0, 0) turned k thirds of a turn. The method reads exactly three
			// offsets.
			MatrixBuilder.euclidean().translate(offsets[k], 0, 0).rotateZ(2 * Math.PI * k / 3).assignTo(c);
			list.add(c);
		}
		return list;
	}

	@Test
	public void puzzleConditionJoinsChainsWithinGravity() {
		CurveWithTimer curve = new CurveWithTimer(10, 0, 0.01, false);
		// With offsets 0, 0.2 and 0.25, each piece is already turned one third more than the one
		// before it and lies within a quarter unit of piece 0.
		List<SceneGraphComponent> list = pieces(0, 0.2, 0.25);
		PuzzleCondition condition = new PuzzleCondition(list, curve, 0.1);
		condition.check(list.get(1));
		// piece 1 snapped onto the right of 0 and piece 2 onto the right of 1
		assertArrayEquals(Rn.times(null, matrix(list.get(0)), PLUS), matrix(list.get(1)), 1e-12);
		assertArrayEquals(Rn.times(null, matrix(list.get(1)), PLUS), matrix(list.get(2)), 1e-12);
		assertTrue(curve.isVisible());

		// Moving piece 2 to x = 3 puts it far outside gravity 0.1, and a gravity of 100 brings it
		// back within range.
		MatrixBuilder.euclidean().translate(3, 0, 0).rotateZ(4 * Math.PI / 3).assignTo(list.get(2));
		condition.check(list.get(2));
		assertFalse(curve.isVisible());
		condition.setGravity(100);
		condition.check(list.get(2));
		assertTrue(curve.isVisible());
		// As in the drag test, a hidden piece stops the set from counting as complete.
		list.get(0).setVisible(false);
		condition.check(list.get(2));
		assertFalse(curve.isVisible());
	}

	private static double[][] twisted(int uRes, int vRes, double time) {
		MorphableParts part = new MorphableParts(uRes, vRes, time, true);
		// Every vertex list compared below comes from a part with s set to 1.
		part.setS(1);
		return ((IndexedFaceSet) part.getSceneGraphComponent().getGeometry()).getVertexCoordinates();
	}

	/** Flat and immersed, the twisted torus ends at the same corner of its domain at any resolution. */
	@Test
	public void twistedPartsSpanTheirDomainAtAnyResolution() {
		for (double time : new double[] { 0, 1 }) {
			double[][] square = twisted(10, 10, time), wide = twisted(20, 10, time);
			// The last vertex is the far corner of the domain. It must not depend on the u
			// resolution, whether the part is flat (time 0) or immersed (time 1).
			assertArrayEquals(square[square.length - 1], wide[wide.length - 1], 1e-9);
		}
	}
}
