/*
 * Tests for the classical minimal surface notebooks. Each notebook is built by reflection from its
 * simple class name and initialized, and its sampled mesh is checked against evaluate, which
 * leaves the point in the fields x, y and z. Other tests move sliders in the Swing domain and
 * control panels through TestKit, check that the mesh is resampled or changed, and check that
 * Reset restores it. One test starts the whole viewer through remoteMain and checks the scene
 * root.
 */
package prinelix.minimalsurfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.jreality.math.Matrix;
import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.ScenePanel;
import de.jreality.ui.viewerapp.ViewerApp;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSlider;

import org.junit.Test;

import prinelix.TestKit;
import prinelix.minimalsurfaces.jreality.DomainPanel;

public class MinimalSurfacesTest {

	/**
	 * Simple class names under prinelix.minimalsurfaces.classical, each loaded by create. A name
	 * without such a class, or without a no-argument constructor, fails the loop tests.
	 */
	private static final String[] SURFACES = { "AssociateCatenoid", "Catalan", "CatenoidEnnepers", "Circle",
			"DoublyScherk", "Example", "HalfTwistedScherk", "Helix", "Henneberg", "HigherEnneper", "LogSpiral", "Moebius",
			"PlanarEnneper", "SimplyScherk", "Spirale", "TrinoidA", "TrinoidB", "Unnamed", "WavyCatenoid" };

	/**
	 * Loads the class by its full name and calls its no-argument constructor. The cast fails for a
	 * class that is not an AbstractNotebook.
	 */
	private static AbstractNotebook create(String name) throws ReflectiveOperationException {
		return (AbstractNotebook) Class.forName("prinelix.minimalsurfaces.classical." + name).getDeclaredConstructor()
				.newInstance();
	}

	/**
	 * Reads the sampled points back; the cast needs the notebook's component to carry an
	 * IndexedFaceSet.
	 */
	private static double[][] vertices(AbstractNotebook s) {
		return ((IndexedFaceSet) s.getSceneGraphComponent().getGeometry()).getVertexCoordinates();
	}

	@Test
	public void startShowsTheNamedSurfaceWithItsCopiesAndPanels() throws Exception {
		ViewerApp va = MinimalSurfaceVR.remoteMain(new String[] { "Example" });
		SceneGraphComponent root = va.getSceneRoot();
		// Example starts at 20 u lines by 28 v lines, so the root mesh has 560 points.
		assertEquals(20 * 28, ((IndexedFaceSet) root.getGeometry()).getNumPoints());
		assertEquals(3, root.getChildComponentCount());
		// Child 2 shares the root geometry; it is the copy that is both mirrored and shifted.
		assertEquals(root.getGeometry(), root.getChildComponent(2).getGeometry());
		// The window holds the surface's domain panel and its control panel: fewer u lines, then
		// Reset, resample the shown surface.
		JFrame window = TestKit.tool(root, ScenePanel.PanelTool.class).getFrame();
		List<DomainPanel> domain = TestKit.find(window, DomainPanel.class);
		assertEquals(1, domain.size());
		// The fifth slider of the domain panel sets the u line count: 10 lines give 10 * 28 = 280
		// points.
		TestKit.find(domain.get(0), JSlider.class).get(4).setValue(10);
		assertEquals(10 * 28, ((IndexedFaceSet) root.getGeometry()).getNumPoints());
		TestKit.button(window, "Reset").doClick();
		assertEquals(20 * 28, ((IndexedFaceSet) root.getGeometry()).getNumPoints());
	}

	@Test
	public void everySurfaceSamplesItsImmersionOverTheDomainItsInitializeSets() throws Exception {
		for (String name : SURFACES) {
			AbstractNotebook s = create(name);
			s.initialize();
			// The line counts are read after initialize, because the sample grid depends on them.
			int nu = s.psf.getULineCount(), nv = s.psf.getVLineCount();
			double[][] v = vertices(s);
			assertEquals(name, nu * nv, v.length);
			for (int j = 0; j < nv; j++)
				for (int i = 0; i < nu; i++) {
					// The grid takes nu - 1 equal steps, so i = 0 lands on uMin and i = nu - 1
					// lands on uMax; with nu = 20 there are nineteen steps.
					s.evaluate(s.psf.getUMin() + i * (s.psf.getUMax() - s.psf.getUMin()) / (nu - 1),
							s.psf.getVMin() + j * (s.psf.getVMax() - s.psf.getVMin()) / (nv - 1));
					// u varies fastest, at index i + j * nu, and tolerance 0 requires evaluate to
					// reproduce the stored point exactly.
					assertArrayEquals(name, new double[] { s.x, s.y, s.z }, v[i + j * nu], 0);
					for (double c : v[i + j * nu])
						assertTrue(name, Double.isFinite(c));
				}
		}
	}

	@Test
	public void exampleCopiesAreMirroredAndShifted() throws Exception {
		AbstractNotebook s = create("Example");
		Matrix mirror = new Matrix(s.getSceneGraphComponent().getChildComponent(0).getTransformation());
		Matrix both = new Matrix(s.getSceneGraphComponent().getChildComponent(2).getTransformation());
		// Child 0 negates y, taking (1, 2, 3) to (1, -2, 3); child 2 also adds pi to z.
		assertArrayEquals(new double[] { 1, -2, 3 }, mirror.multiplyVector(new double[] { 1, 2, 3 }), 1e-15);
		assertArrayEquals(new double[] { 1, -2, 3 + Math.PI }, both.multiplyVector(new double[] { 1, 2, 3 }), 1e-15);
	}

	@Test
	public void domainSlidersResampleAndSymmetricOnesMirror() throws Exception {
		AbstractNotebook s = create("Catalan");
		s.initialize();
		List<JSlider> sliders = TestKit.find(s.getDomainPanel(), JSlider.class);
		// Read as 0.75 of the range: -12.564 + 0.75 * 25.128 = 6.282. The symmetric slider mirrors
		// u min to -6.282.
		sliders.get(1).setValue(750); // u max: 0.75 of [-12.564, 12.564]
		assertEquals(6.282, s.psf.getUMax(), 1e-12);
		assertEquals(-6.282, s.psf.getUMin(), 1e-12);
		// 10 u lines by Catalan's 20 v lines give 200 points.
		sliders.get(4).setValue(10);
		assertEquals(10 * 20, vertices(s).length);
		s.evaluate(6.282, 2);
		// Index 9 + 19 * 10 is the last u line on the last v line, the corner at (u max, v max) =
		// (6.282, 2).
		assertArrayEquals(new double[] { s.x, s.y, s.z }, vertices(s)[9 + 19 * 10], 1e-12);

		// Example's one enabled slider, v max, ranges over [-10, 10]
		AbstractNotebook example = create("Example");
		example.initialize();
		// Read as 0.6 of [-10, 10]: -10 + 0.6 * 20 = 2.
		TestKit.find(example.getDomainPanel(), JSlider.class).get(3).setValue(600);
		assertEquals(2, example.psf.getVMax(), 1e-12);
	}

	@Test
	public void parameterSlidersAndResetChangeTheSurface() throws Exception {
		AbstractNotebook s = create("Spirale");
		s.initialize();
		double[][] before = vertices(s);
		List<JSlider> sliders = TestKit.find(s.getControlPanel(), JSlider.class);
		// Moving the first control slider to 250 must shift some coordinate by more than 1e-3.
		// Reset must then bring every coordinate back within 1e-12.
		sliders.get(0).setValue(250);
		assertTrue(TestKit.maxDifference(before, vertices(s)) > 1e-3);
		TestKit.button(s.getControlPanel(), "Reset").doClick();
		assertEquals(0, TestKit.maxDifference(before, vertices(s)), 1e-12);
	}

	@Test
	public void surfacesRejectParametersThatGiveNoPoint() throws Exception {
		for (String name : new String[] { "Circle", "Helix", "HigherEnneper", "Moebius", "Spirale", "WavyCatenoid" }) {
			AbstractNotebook s = create(name);
			try {
				// NaN as u has to throw; the message prefix is checked, so a RuntimeException
				// without a message also fails the test.
				s.evaluate(Double.NaN, 0);
				fail(name);
			} catch (RuntimeException e) {
				assertTrue(name, e.getMessage().startsWith("Illegal parameters"));
			}
		}
	}
}
