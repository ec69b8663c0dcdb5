/*
 * Tests for the Lagrange top viewer. Each test builds a LagrangeTopVR and takes the control frame
 * from the PanelTool on its rest frame component. Tests click buttons and move sliders there, then
 * compare the axis ak, the momentum mk and the scene geometry with values computed directly by
 * DiscreteLagrangeTop. Tool tests feed TestKit contexts to TopTool, ImpulseTool, DragEventTool and
 * TimerTool. The step parameters epsilon, p and power are read through the class LagrangeTopVR,
 * not through an instance.
 */
package prinelix.ws06.lagrange_top;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static prinelix.TestKit.button;
import static prinelix.TestKit.find;

import de.jreality.scene.IndexedLineSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.pick.PickResult;
import de.jreality.swing.ScenePanel;
import de.jreality.tools.DragEventTool;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jtem.mfc.vector.Real3;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import org.junit.Before;
import org.junit.Test;

import prinelix.TestKit;

public class LagrangeTopTest {

	private LagrangeTopVR lt;
	private JFrame frame;

	@Before
	public void setUp() {
		lt = new LagrangeTopVR();
		frame = TestKit.tool(lt.getRestFrameComponent(), ScenePanel.PanelTool.class).getFrame();
	}

	/**
	 * The body frame transformation as a flat matrix array, used to detect any turn of the top.
	 */
	private double[] body() {
		return lt.getBodyFrameComponent().getTransformation().getMatrix();
	}

	private static void assertClose(Real3 a, Real3 b) {
		assertArrayEquals(new double[] { a.x, a.y, a.z }, new double[] { b.x, b.y, b.z }, 1e-9);
	}

	/**
	 * Child 4 of the rest frame is the apex trace; its last vertex is the newest point.
	 */
	private double[] lastTracePoint() {
		double[][] v = ((IndexedLineSet) lt.getRestFrameComponent().getChildComponent(4).getGeometry()).getVertexCoordinates();
		return v[v.length - 1];
	}

	@Test
	public void startShowsTheTopUnderItsToolAndTheFourTabControlFrame() throws Exception {
		ViewerApp va = LagrangeTopVR.remoteMain(new String[0]);
		SceneGraphComponent body = va.getSceneRoot().getChildComponent(0);
		TestKit.tool(body, TopTool.class);
		// The body frame must carry TopTool, and its first child must be a Cone.
		assertTrue(body.getChildComponent(0) instanceof Cone);
		JFrame shown = TestKit.tool(va.getSceneRoot(), ScenePanel.PanelTool.class).getFrame();
		assertTrue(shown.isShowing());
		assertEquals(4, find(shown, JTabbedPane.class).get(0).getTabCount());
	}

	@Test
	public void stepTurnsTheBodyOntoTheNextAxisAndKeepsItUnit() {
		// The expected mk and ak are computed from the state before Step, because clicking Step
		// replaces both.
		Real3 mk1 = DiscreteLagrangeTop.calculate_mkplusone(lt.get_ak(), lt.getmkArrow().get_mk(), LagrangeTopVR.p,
				LagrangeTopVR.epsilon);
		Real3 ak1 = DiscreteLagrangeTop.calculate_akplusone(lt.get_ak(), mk1, LagrangeTopVR.epsilon);
		button(frame, "Step").doClick();
		assertEquals(1, lt.get_ak().norm(), 1e-9);
		assertClose(ak1, lt.get_ak());
		assertClose(mk1, lt.getmkArrow().get_mk());
		// After a step the apex trace ends at 2 * ak.
		assertArrayEquals(new double[] { 2 * ak1.x, 2 * ak1.y, 2 * ak1.z }, lastTracePoint(), 1e-9);
	}

	@Test
	public void timerStepsOnlyOnceItsDelayHasPassed() {
		TimerTool timer = lt.timer;
		// the delay slider sets 130 ms: two 60 ms ticks stay below it, the third passes it
		find(frame, JSlider.class).get(0).setValue(130);
		button(frame, "Start/Stop").doClick();
		assertTrue(timer.isRunning());
		double[] before = body();
		TestKit tc = new TestKit(lt.getRestFrameComponent());
		// Each perform call counts as one 60 ms tick. After two ticks, 120 ms is below the delay
		// and the matrix must be unchanged; the third tick reaches 180 ms and must turn the body.
		tc.axis = 60;
		timer.perform(tc);
		timer.perform(tc);
		assertArrayEquals(before, body(), 0);
		timer.perform(tc);
		assertFalse(java.util.Arrays.equals(before, body()));
		button(frame, "Start/Stop").doClick();
		assertFalse(timer.isRunning());
	}

	@Test
	public void slidersSetTheStepParameters() {
		java.util.List<JSlider> s = find(frame, JSlider.class);
		s.get(1).setValue(500);
		// Slider scales: 500 gives epsilon 0.5, or value / 1000. 250, 200 and 300 give 2.5, 2.0
		// and 3.0, or value / 100.
		assertEquals(0.5, LagrangeTopVR.epsilon, 0);
		s.get(2).setValue(250);
		assertEquals(2.5, LagrangeTopVR.p.z, 0);
		s.get(3).setValue(200);
		assertEquals(2.0, lt.getTop().getAlpha(), 0);
		s.get(4).setValue(31);
		// The fifth slider at 31 must leave 30 points on the rod trace, child 1. The sixth slider
		// at 7 must leave 7 points on the apex trace.
		assertEquals(30, ((IndexedLineSet) lt.getRestFrameComponent().getChildComponent(1).getGeometry()).getNumPoints());
		s.get(5).setValue(7);
		assertEquals(7, ((IndexedLineSet) lt.getRestFrameComponent().getChildComponent(4).getGeometry()).getNumPoints());
		s.get(6).setValue(300);
		assertEquals(3.0, LagrangeTopVR.power, 0);
	}

	@Test
	public void showHideAndResetButtons() {
		// The arrows start hidden, so one click shows each. The rod and apex traces start visible,
		// so one click hides each.
		button(frame, "vector of angular momentum").doClick();
		assertTrue(lt.getmkArrow().isVisible());
		button(frame, "vector of angular velocity").doClick();
		assertTrue(lt.getwkArrow().isVisible());
		button(frame, "show/hide elastic rod").doClick();
		assertFalse(lt.getRestFrameComponent().getChildComponent(1).isVisible());
		button(frame, "show/hide apex").doClick();
		assertFalse(lt.getRestFrameComponent().getChildComponent(4).isVisible());

		button(frame, "Step").doClick();
		button(frame, "Step").doClick();
		// performRotation with a new Matrix comes before the trace reset.
		lt.performRotation(new de.jreality.math.Matrix());
		button(frame, "reset apex trace").doClick();
		double[][] trace = ((IndexedLineSet) lt.getRestFrameComponent().getChildComponent(4).getGeometry()).getVertexCoordinates();
		// After the reset the first and last apex trace points must be exactly equal.
		assertArrayEquals(trace[trace.length - 1], trace[0], 0);
		button(frame, "reset elastic rod trace").doClick();
		// After its reset every rod trace point must sit at (3, 3, 3).
		for (double[] p : ((IndexedLineSet) lt.getRestFrameComponent().getChildComponent(1).getGeometry()).getVertexCoordinates())
			assertArrayEquals(new double[] { 3, 3, 3 }, p, 0);
	}

	@Test
	public void topToolTurnsTheTopAndRecomputesTheVelocity() {
		Real3 ak0 = lt.get_ak();
		// Dragging from (1, 0, 1) to (0, 1, 1) must change ak.x by more than 1e-3. The tip of the
		// wk arrow and the trace end must then follow the new ak.
		TestKit tc = new TestKit(lt.getRestFrameComponent(), lt.getBodyFrameComponent()).at(1, 0, 1);
		tc.drag(TestKit.tool(lt.getBodyFrameComponent(), TopTool.class), new double[] { 0, 1, 1 });
		assertNotEquals(ak0.x, lt.get_ak().x, 1e-3);
		Real3 wk = DiscreteLagrangeTop.calculate_wkReal3(lt.getmkArrow().get_mk(), lt.get_ak(), lt.getTop().getAlpha());
		double[][] w = ((IndexedLineSet) lt.getwkArrow().getGeometry()).getVertexCoordinates();
		assertArrayEquals(new double[] { wk.x, wk.y, wk.z }, w[1], 1e-12);
		Real3 ak = lt.get_ak();
		assertArrayEquals(new double[] { 2 * ak.x, 2 * ak.y, 2 * ak.z }, lastTracePoint(), 1e-12);
	}

	@Test
	public void impulseChangesTheMomentumByPowerTimesTheAxis() {
		Real3 mk0 = lt.getmkArrow().get_mk();
		Real3 ak = lt.get_ak();
		TestKit tc = new TestKit(lt.getRestFrameComponent()).at(0, 0, 1);
		tc.pointer[3] = 5; // the eye at (5, 0, 0)
		tc.drag(TestKit.tool(lt.getRestFrameComponent(), ImpulseTool.class));
		Real3 change = new Real3(lt.getmkArrow().get_mk());
		change.assignMinus(mk0);
		// The change in mk has norm power, and its component along ak also has size power, so the
		// change is plus or minus power * ak.
		assertEquals(LagrangeTopVR.power, change.norm(), 1e-12);
		assertEquals(LagrangeTopVR.power, Math.abs(Real3.dotProduct(change, ak)), 1e-12);
	}

	@Test
	public void draggingTheMomentumArrowSetsMk() {
		AngularMomentumVector arrow = lt.getmkArrow();
		// Point 1 of the momentum arrow is picked at (0, 0, 1). Dragging it to (1, 2, 3) must set
		// mk to that vector.
		TestKit tc = new TestKit(lt.getRestFrameComponent(), arrow).pick(PickResult.PICK_TYPE_POINT, 1, 0, 0, 1);
		tc.drag(TestKit.tool(arrow, DragEventTool.class), new double[] { 1, 2, 3 });
		assertClose(new Real3(1, 2, 3), arrow.get_mk());
	}

	@Test
	public void discreteStepRules() {
		// ak = (0, 0.6, 0.8) is a unit vector, and ak x p = (0.6, 0, 0). So mk + 1 = mk - 0.1 *
		// (0.6, 0, 0) = (0.94, 2, 3).
		Real3 ak = new Real3(0, 0.6, 0.8), mk = new Real3(1, 2, 3), p = new Real3(0, 0, 1);
		Real3 mk1 = DiscreteLagrangeTop.calculate_mkplusone(ak, mk, p, 0.1);
		assertClose(new Real3(1 - 0.06, 2, 3), mk1);
		Real3 ak1 = DiscreteLagrangeTop.calculate_akplusone(ak, mk1, 0.1);
		assertEquals(1, ak1.norm(), 1e-12);
		// turned about mk+1 by 2 atan(eps |mk+1|)
		assertEquals(Real3.dotProduct(ak, mk1), Real3.dotProduct(ak1, mk1), 1e-12);
		double cos = Math.cos(2 * Math.atan(0.1 * mk1.norm()));
		Real3 n = mk1.times(1 / mk1.norm());
		// a and b are ak and ak + 1 with their parts along the unit vector n of mk + 1 removed.
		// Their cosine must equal cos(2 atan(0.1 * |mk + 1|)).
		Real3 a = ak.plus(n.times(-Real3.dotProduct(ak, n))), b = ak1.plus(n.times(-Real3.dotProduct(ak1, n)));
		assertEquals(cos, Real3.dotProduct(a, b) / a.normSquared(), 1e-12);

		Real3 wk = DiscreteLagrangeTop.calculate_wkReal3(mk, ak, 0.5);
		// With alpha 0.5, mk . ak = 1.2 + 2.4 = 3.6, so wk = (1, 2, 3) + 3.6 * ak = (1, 4.16,
		// 5.88).
		assertClose(mk.plus(ak.times(Real3.dotProduct(mk, ak))), wk);
	}
}
