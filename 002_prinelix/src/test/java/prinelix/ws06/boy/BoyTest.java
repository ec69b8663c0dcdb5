/*
 * Tests for the Boy surface. Before each test a fresh Boy is built with a HandleBar over it, and
 * the bar's sliders and buttons are driven through TestKit while vertex arrays are read from the
 * root's children. Children 0 and 1 are the two sheets carrying BoyDragTool, and child 2 is the
 * copy. The drag test feeds a face pick into BoyDragTool and compares the result with a second Boy
 * whose window was set directly with changeDom.
 */
package prinelix.ws06.boy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prinelix.TestKit.button;
import static prinelix.TestKit.find;

import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.pick.PickResult;
import de.jreality.ui.viewerapp.ViewerApp;

import java.awt.Color;

import javax.swing.JSlider;

import org.junit.Before;
import org.junit.Test;

import prinelix.TestKit;

public class BoyTest {

	private Boy boy;
	private HandleBar bar;

	/** Joins the surface and its controls as remoteMain does. */
	@Before
	public void setUp() {
		boy = new Boy();
		bar = new HandleBar(boy);
	}

	/**
	 * Child of the Boy root. Children 0 and 1 are the sheets, 2 is the copy that "transparent
	 * copy" hides, and 5 is recoloured by "four colours".
	 */
	private SceneGraphComponent sheet(int child) {
		return boy.getRoot().getChildComponent(child);
	}

	private double[][] vertices(int child) {
		return ((IndexedFaceSet) sheet(child).getGeometry()).getVertexCoordinates();
	}

	/**
	 * Requires equal point counts first, then each coordinate of each vertex equal within 1e-12.
	 */
	private static void assertSameMesh(double[][] expected, double[][] actual) {
		assertEquals(expected.length, actual.length);
		for (int i = 0; i < expected.length; i++)
			assertArrayEquals(expected[i], actual[i], 1e-12);
	}

	@Test
	public void startShowsBothSheetsTheCopyAndTheStrips() throws Exception {
		ViewerApp va = Boy.remoteMain(new String[0]);
		SceneGraphComponent root = va.getSceneRoot();
		// remoteMain must leave seven children under the root, and each of the first three must be
		// a full 61 by 101 mesh.
		assertEquals(7, root.getChildComponentCount());
		// full domain (60, 0, 0, 100): 61 x 101 vertices per sheet, no row repeated
		for (int child = 0; child < 3; child++)
			assertEquals(61 * 101, ((IndexedFaceSet) root.getChildComponent(child).getGeometry()).getNumPoints());
		assertTrue(root.getChildComponent(2).isVisible());
	}

	@Test
	public void faceDragSlidesTheParameterWindow() {
		double[][] before = vertices(0);
		// Vertex 3000 of sheet 0 is picked as a face hit, and its texture coordinates are then set
		// to (0.5, 0.5).
		TestKit tc = new TestKit(boy.getRoot(), sheet(0)).pick(PickResult.PICK_TYPE_FACE, 0, before[3000]);
		tc.texture = new double[] { 0.5, 0.5 };
		// A move of 2.5 grid lines' length along the v tangent at the pick (u = pi, v = -30 grid
		// lines) slides the window 2.5 lines back into the disk.
		double[] d = boy.derivateV(Math.PI, -0.6 * Math.PI);
		// k is 2.5 u grid steps, 2.5 * 2 pi / U_LINE_COUNT, and the target point is p + k * d.
		double k = 2.5 * 2 * Math.PI / boy.U_LINE_COUNT;
		double[] p = before[3000];
		tc.drag(TestKit.tool(sheet(0), BoyDragTool.class), new double[] { p[0] + k * d[0], p[1] + k * d[1], p[2] + k * d[2] });
		Boy slid = new Boy();
		// The expected window has both v bounds shifted by -2.5 and u kept at 0 to U_LINE_COUNT.
		// The dragged mesh must match it within 1e-6.
		slid.changeDom(slid.V_LINE_COUNT - 2.5, -2.5, 0, slid.U_LINE_COUNT);
		double[][] expected = ((IndexedFaceSet) slid.getRoot().getChildComponent(0).getGeometry()).getVertexCoordinates();
		assertTrue(TestKit.maxDifference(expected, vertices(0)) < 1e-6);

		button(bar, "reset").doClick();
		assertSameMesh(before, vertices(0));
	}

	@Test
	public void draggingCanBeSwitchedOff() {
		TestKit.tool(sheet(0), BoyDragTool.class);
		TestKit.tool(sheet(1), BoyDragTool.class);
		// Switching "drag sheets" off must leave both sheets with no tools, including the
		// BoyDragTool found just above.
		button(bar, "drag sheets").doClick();
		assertTrue(sheet(0).getTools().isEmpty());
		assertTrue(sheet(1).getTools().isEmpty());
	}

	@Test
	public void zControlMovesTheSheetsApart() {
		double d0 = distance(vertices(0)[3000], vertices(1)[3000]);
		find(bar, JSlider.class).get(0).setValue(80);
		// The first slider at 80 must make the gap between the same vertex on both sheets four
		// times its starting value.
		assertEquals(4 * d0, distance(vertices(0)[3000], vertices(1)[3000]), 1e-6);
	}

	private static double distance(double[] a, double[] b) {
		return Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
	}

	@Test
	public void offsetTransparencyAndColourControlsChangeTheSurface() {
		double[][] before = vertices(0);
		// The second slider at 50 must move some coordinate of sheet 0 by more than 1e-3.
		find(bar, JSlider.class).get(1).setValue(50);
		assertTrue(TestKit.maxDifference(before, vertices(0)) > 1e-3);

		button(bar, "transparent copy").doClick();
		assertFalse(sheet(2).isVisible());

		button(bar, "four colours").doClick();
		assertEquals(Color.cyan, sheet(5).getAppearance().getAttribute("polygonShader.diffuseColor"));
	}

	@Test
	public void changeDomRefusesWindowsPastTheLastLineAndEmptyURanges() {
		double[][] before = vertices(0);
		// A window starting past V_LINE_COUNT is refused and the mesh stays the same.
		boy.changeDom(boy.V_LINE_COUNT + 1, 0, 0, boy.U_LINE_COUNT);
		assertSameMesh(before, vertices(0));
		// A u range from 10 to 10 is empty and is refused the same way.
		boy.changeDom(boy.V_LINE_COUNT, 0, 10, 10);
		assertSameMesh(before, vertices(0));
	}
}
