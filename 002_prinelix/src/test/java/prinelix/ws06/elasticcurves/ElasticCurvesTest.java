/*
 * Tests for the editable unit speed curve and its start menu. Before each test a curve is built
 * from a copy of the four BENT points, a StartMenu is attached inside a new ViewerVR window frame,
 * and updateState is called; the frame is disposed afterwards. Tests click buttons and move
 * sliders and spinners found in the frame by text or position, then read vertices, energies, flags
 * and labels back. Others drive the point set's DragEventTool through TestKit, check the unit
 * speed gradient against central differences, and save and load through a file dialog that TestKit
 * answers.
 */
package prinelix.ws06.elasticcurves;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static prinelix.TestKit.button;
import static prinelix.TestKit.find;

import de.jreality.scene.IndexedLineSet;
import de.jreality.scene.PointSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.pick.PickResult;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.tools.DragEventTool;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import prinelix.TestKit;

public class ElasticCurvesTest {

	/**
	 * Segments (0, 0, 1), (0, 1, 0) and (0, 0.5, 1) have lengths 1, 1 and sqrt(1.25) = 1.118, so
	 * the curve is not unit speed. The first two segments are orthogonal, so the smallest dot
	 * product is 0.
	 */
	private static final double[][] BENT = { { 0, 1, 0 }, { 0, 1, 1 }, { 0, 2, 1 }, { 0, 2.5, 2 } };

	private EditableUnitSpeedCurve curve;
	private JRWindow window;

	/** Joins the curve and its menu as MainApp does. */
	@Before
	public void setUp() {
		// BENT is copied so that writes into the curve's vertex arrays cannot reach the constant
		// that later assertions compare against.
		curve = new EditableUnitSpeedCurve(copy(BENT));
		window = new ViewerVR().getWindowManager().createFrame();
		new StartMenu(curve.getCmp(), Color.red, curve, window);
		curve.updateState();
	}

	@After
	public void tearDown() {
		window.getFrame().dispose();
	}

	/**
	 * Deep copy: each row is cloned as well as the outer array.
	 */
	private static double[][] copy(double[][] a) {
		double[][] r = new double[a.length][];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i].clone();
		return r;
	}

	/**
	 * Returns a snapshot, so a value taken before an action keeps its numbers after the action.
	 */
	private double[][] vertices() {
		return copy(curve.getPolygon().getVertices());
	}

	@Test
	public void startShowsTheCurveWithItsPoints() {
		ViewerApp va = MainApp.remoteMain(new String[0]);
		SceneGraphComponent cmp = va.getSceneRoot().getChildComponent(0);
		assertEquals("Unit Speed Curve", cmp.getName());
		// The first child of the app's curve component is a point set with three points.
		assertEquals(3, ((PointSet) cmp.getChildComponent(0).getGeometry()).getNumPoints());
	}

	@Test
	public void bothMinimizeButtonsLowerTheBendingEnergy() {
		double e0 = curve.evalCurrentEnergy();
		button(window.getFrame(), "Minimize").doClick();
		double e1 = curve.evalCurrentEnergy();
		assertTrue(e1 < e0);
		// reset restores BENT, so the combined minimizer starts from the same energy e0.
		curve.reset();
		button(window.getFrame(), "Minimize (Combined)").doClick();
		assertTrue(curve.evalCurrentEnergy() < e0);
	}

	@Test
	public void resetRestoresTheFirstVerticesAndHidesGradients() {
		button(window.getFrame(), "Neg. Bending Energy").doClick();
		button(window.getFrame(), "Minimize").doClick();
		button(window.getFrame(), "Reset").doClick();
		assertArrayEquals(BENT, vertices());
		assertFalse(curve.getShowBendingGradient());
	}

	@Test
	public void bendingStepWithUnitSpeedConstraintLowersEnergyAndKeepsUnitSpeed() {
		// With the last vertex at (0, 2, 2) every segment has length 1, so the curve starts at
		// unit speed.
		curve.getPolygon().getVertices()[3] = new double[] { 0, 2, 2 };
		curve.getPolygon().update();
		double e0 = curve.evalCurrentEnergy();
		find(window.getFrame(), JSlider.class).get(0).setValue(0);
		// The first "Step" button, with the first slider at its lowest value, must lower the
		// energy and keep the curve unit speed.
		find(window.getFrame(), javax.swing.AbstractButton.class, b -> "Step".equals(b.getText())).get(0).doClick();
		assertTrue(curve.evalCurrentEnergy() < e0);
		assertTrue(curve.getPolygon().isUnitSpeed());

		button(window.getFrame(), "Unit Speed Constraint").doClick();
		assertFalse(curve.isUnitSpeedConstraint());
	}

	@Test
	public void unitSpeedStepShortensTheLongSegment() {
		// Segment 2 is the one of length 1.118. The second "Step" button must shorten it.
		double[] before = curve.getPolygon().getSegments()[2];
		find(window.getFrame(), javax.swing.AbstractButton.class, b -> "Step".equals(b.getText())).get(1).doClick();
		assertTrue(Vector.norm(curve.getPolygon().getSegments()[2]) < Vector.norm(before));
	}

	@Test
	public void unitSpeedGradientAgreesWithItsEnergy() {
		UnitSpeedEnergy energy = curve.getPolygon().getUnitSpeedEnergy();
		double[] x = Vector.flatten(BENT);
		double[] grad = energy.calcGradient(x);
		// the end points keep a zero gradient, so the inner points are compared
		for (int k = 3; k < x.length - 3; k++) {
			double[] a = x.clone(), b = x.clone();
			a[k] += 1e-6;
			b[k] -= 1e-6;
			assertEquals((energy.eval(a) - energy.eval(b)) / 2e-6, grad[k], 1e-6);
		}
	}

	@Test
	public void spinnerTimersRunAFlowStepPerChange() {
		for (int i = 0; i < 2; i++) {
			double[][] before = vertices();
			// Raising each of the first two spinners by one must change the y coordinate of vertex
			// 2.
			JSpinner spinner = find(window.getFrame(), JSpinner.class).get(i);
			spinner.setValue(((Number) spinner.getValue()).doubleValue() + 1);
			assertNotEquals(before[2][1], vertices()[2][1], 0);
		}
	}

	@Test
	public void stepSizeSlidersMapOntoTheirRanges() {
		find(window.getFrame(), JSlider.class).get(0).setValue(50);
		// The first slider at 50 must give 20.005 in the label that menuSpeed parses.
		assertEquals(20.005, menuSpeed(), 1e-9);
		JSlider us = find(window.getFrame(), JSlider.class).get(1);
		// The second slider at 50 must give exactly one label reading 0.005050.
		us.setValue(50);
		assertTrue(find(window.getFrame(), JLabel.class, l -> l.getText().equals("0.005050")).size() == 1);
	}

	/**
	 * Parses the first label whose text starts with "20.", so it needs that label to exist.
	 */
	private double menuSpeed() {
		return Double.parseDouble(find(window.getFrame(), JLabel.class, l -> l.getText().startsWith("20.")).get(0)
				.getText());
	}

	@Test
	public void gradientCheckboxesShowOneArrowPerVertex() {
		button(window.getFrame(), "Neg. Bending Energy").doClick();
		button(window.getFrame(), "Neg. Unit Speed Energy").doClick();
		assertTrue(curve.getShowBendingGradient() && curve.getShowUnitSpeedGradient());
		// Children 1 and 2 hold the bending and unit speed arrows, with one edge per vertex: four
		// here.
		for (int child = 1; child <= 2; child++) {
			IndexedLineSet arrows = (IndexedLineSet) curve.getCmp().getChildComponent(child).getGeometry();
			assertEquals(BENT.length, arrows.getEdgeIndices().length);
		}
	}

	@Test
	public void pickingOptionsSetTheCurveModes() {
		button(window.getFrame(), "Tangent Mode").doClick();
		// Tangent mode fixes points 1 and size - 2, the neighbours of both ends. Point mode must
		// release point 1 again.
		assertTrue(curve.getPolygon().getFixedPoints().contains(1));
		assertTrue(curve.getPolygon().getFixedPoints().contains(BENT.length - 2));
		button(window.getFrame(), "Point Mode").doClick();
		assertFalse(curve.getPolygon().getFixedPoints().contains(1));
		button(window.getFrame(), "Unit Speed Picking").doClick();
		assertFalse(curve.getUnitSpeedEditing());
	}

	private TestKit toolContext() {
		// Context of the curve component and its child 0, the point set whose DragEventTool the
		// drag tests use.
		return new TestKit(curve.getCmp(), curve.getCmp().getChildComponent(0));
	}

	private DragEventTool dragTool() {
		return TestKit.tool(curve.getCmp().getChildComponent(0), DragEventTool.class);
	}

	@Test
	public void draggingAnInnerPointKeepsUnitDistanceAndCarriesTheRest() {
		double[][] before = vertices();
		// Point 1 sits at (0, 1, 1). Dragged toward (0, 4, 0), it must stop at (0, 2, 0), one unit
		// from point 0 at (0, 1, 0).
		TestKit tc = toolContext().pick(PickResult.PICK_TYPE_POINT, 1, before[1]);
		tc.drag(dragTool(), new double[] { 0, 4, 0 });
		double[][] after = vertices();
		assertArrayEquals(new double[] { 0, 2, 0 }, after[1], 1e-12);
		// Point 3 must be carried by the same vector as point 1.
		for (int k = 0; k < 3; k++)
			assertEquals(after[1][k] - before[1][k], after[3][k] - before[3][k], 1e-12);
	}

	@Test
	public void draggingTheGreenEndAddsAPoint() {
		TestKit tc = toolContext().pick(PickResult.PICK_TYPE_POINT, BENT.length - 1, BENT[BENT.length - 1]);
		// Dragging the last point to (0, 5, 2) must append a point, and the new segment, index 3,
		// must have length 1.
		tc.drag(dragTool(), new double[] { 0, 5, 2 });
		assertEquals(BENT.length + 1, curve.getPolygon().size());
		assertEquals(1, Vector.norm(curve.getPolygon().getSegments()[BENT.length - 1]), 1e-12);
	}

	@Test
	public void labelsShowTheCurveState() {
		// Formatted with %f as the labels are. Each expected text must appear in exactly one
		// label.
		String energy = String.format("Energy: %f", curve.evalCurrentEnergy());
		String length = String.format("Length: %f", curve.getPolygon().getLength());
		assertEquals(1, find(window.getFrame(), JLabel.class, l -> l.getText().equals(energy)).size());
		assertEquals(1, find(window.getFrame(), JLabel.class, l -> l.getText().equals(length)).size());
		assertEquals(1, find(window.getFrame(), JLabel.class, l -> l.getText().equals("Unit speed: false")).size());
		assertEquals(1, find(window.getFrame(), JLabel.class, l -> l.getText().startsWith("Max Norm: 1.118")).size());
		assertEquals(1, find(window.getFrame(), JLabel.class, l -> l.getText().startsWith("Min Dot Product: 0.0")).size());
	}

	@Test
	public void savingThenLoadingGivesBackTheVertices() throws IOException {
		File file = File.createTempFile("curve", ".xml");
		file.deleteOnExit();
		// The next file dialog returns this file. The save comes before Minimize, so the load
		// afterwards must bring BENT back.
		TestKit.answerFileDialog(file);
		curve.save();
		button(window.getFrame(), "Minimize").doClick();
		TestKit.answerFileDialog(file);
		curve.load();
		assertArrayEquals(BENT, vertices());
	}

	@Test
	public void loadingAFileThatIsNoCurveIsRefused() throws IOException {
		File file = File.createTempFile("curve", ".txt");
		file.deleteOnExit();
		// The file holds text that is not a curve, so load must throw "invalid data!" and leave
		// the vertices unchanged.
		Files.writeString(file.toPath(), "not a curve");
		TestKit.answerFileDialog(file);
		try {
			curve.load();
			fail();
		} catch (IOException e) {
			assertEquals("invalid data!", e.getMessage());
		}
		assertArrayEquals(BENT, vertices());
	}

	@Test
	public void aCurveOfFewerThanThreePointsIsLeftAlone() {
		double[][] two = { { 0, 0, 0 }, { 0, 0, 2 } };
		EditableUnitSpeedCurve shortCurve = new EditableUnitSpeedCurve(copy(two));
		// With two points, both flows and both minimizers must leave the vertices as they were.
		shortCurve.flowEuler(1, true);
		shortCurve.flowEulerUS(1, true);
		shortCurve.minimizeEnergy();
		shortCurve.minimizeEnergyNaiv();
		assertArrayEquals(two, shortCurve.getPolygon().getVertices());
	}
}
