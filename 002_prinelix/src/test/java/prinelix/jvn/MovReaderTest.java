/*
 * Tests MovReader on a three-tope binary OFF movie and a loci file written in setUp, plus the
 * program it ships. display(t) selects a tope by the absolute value of t over [-1, 1]. It sets one
 * child of mr.cmp per matrix in the tope's tlist, with faces as the copy's child 0 and loci as
 * child 1, and it sets the transformation and colour of mr.cmp. The implode factor shrinks each
 * face toward its centroid.
 */
package prinelix.jvn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.jreality.math.MatrixBuilder;
import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.IndexedLineSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.ScenePanel;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.util.Input;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import prinelix.TestKit;

public class MovReaderTest {

	private MovReader mr;

	/**
	 * Three triangles; tope k lies at height k. The first carries two copies, the second an RGB
	 * face color, the last one shifted copy and no loci.
	 */
	@Before
	public void setUp() throws IOException {
		File mov = File.createTempFile("frames", ".mov"), dl = File.createTempFile("frames", ".mov.dl");
		mov.deleteOnExit();
		dl.deleteOnExit();
		// Each tope is the header line, then the counts 3 vertices, 1 face and 3 edges, then nine
		// floats for three vertices at height k, then the face as its size and indices.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(mov))) {
			for (int k = 0; k < 3; k++) {
				out.writeBytes("OFF BINARY\n");
				out.writeInt(3);
				out.writeInt(1);
				out.writeInt(3);
				for (float f : new float[] { 0, 0, k, 1, 0, k, 0, 1, k })
					out.writeFloat(f);
				out.writeInt(3);
				for (int i = 0; i < 3; i++)
					out.writeInt(i);
				// Next comes the face's colour count: tope 1 gets three floats of 0.5 as an RGB
				// colour, the others none.
				out.writeInt(k == 1 ? 3 : 0);
				for (int i = 0; i < (k == 1 ? 3 : 0); i++)
					out.writeFloat(0.5f);
				out.writeBytes("\n");
				// Tope 0's tlist holds the identity and a shift of 2 along x, which makes two
				// copies; tope 2's tlist holds one shift of 3.
				if (k == 0)
					out.writeBytes("tlist {\n1 0 0 0\n0 1 0 0\n0 0 1 0\n0 0 0 1\n\n1 0 0 2\n0 1 0 0\n0 0 1 0\n0 0 0 1\n\n}\n");
				if (k == 2)
					out.writeBytes("tlist {\n1 0 0 3\n0 1 0 0\n0 0 1 0\n0 0 0 1\n\n}\n");
			}
		}
		// The loci file has two blocks, each opened by -1 and a point count: five points for tope
		// 0 and two for tope 1, none for tope 2.
		Files.writeString(dl.toPath(), "-1\n5\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n2 2 2\n-1\n2\n0 0 1\n1 1 1\n");
		mr = new MovReader();
		mr.setInput(Input.getInput(mov.getPath()), Input.getInput(dl.getPath()));
		// Factor 0 leaves the faces unshrunk, so the heights read back exactly.
		mr.setImplodeFactor(0);
	}

	private IndexedFaceSet faces(int copy) {
		return (IndexedFaceSet) mr.cmp.getChildComponent(copy).getChildComponent(0).getGeometry();
	}

	@Test
	public void startPlaysTheShippedFramesAndImplodes() throws Exception {
		ViewerApp va = MovReader.remoteMain(new String[0]);
		SceneGraphComponent cmp = va.getSceneRoot().getChildComponent(0);
		JFrame frame = TestKit.tool(cmp, ScenePanel.PanelTool.class).getFrame();
		JSpinner spinner = TestKit.find(frame, JSpinner.class).get(0);
		JToggleButton play = TestKit.find(frame, JToggleButton.class).get(0);
		// The clicks run on the event thread; half a second of play must move the frame spinner
		// past 0.
		SwingUtilities.invokeAndWait(play::doClick);
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(play::doClick);
		assertTrue(((Number) spinner.getValue()).doubleValue() > 0);

		JSlider implode = TestKit.find(frame, JSlider.class).get(0);
		SwingUtilities.invokeAndWait(() -> implode.setValue(10));
		IndexedFaceSet ifs = (IndexedFaceSet) cmp.getChildComponent(0).getChildComponent(0).getGeometry();
		// each of the pyramid's four triangles and its square base get vertices of their own
		assertEquals(4 * 3 + 4, ifs.getNumPoints());
	}

	@Test
	public void displayPicksTheFrameOfTheAbsoluteValue() {
		// Over three topes, t = 0.5 selects the middle one at height 1; t = -1, through its
		// absolute value, selects the last at height 2.
		mr.display(0.5);
		assertEquals(1, faces(0).getVertexCoordinates()[0][2], 0);
		mr.display(-1);
		assertEquals(2, faces(0).getVertexCoordinates()[0][2], 0);
		// After display(-1) the component carries a quarter turn about z and a yellow diffuse
		// colour; display(0) must set red.
		assertArrayEquals(MatrixBuilder.euclidean().rotateZ(Math.PI / 2).getMatrix().getArray(),
				mr.cmp.getTransformation().getMatrix(), 1e-15);
		assertEquals(Color.yellow, mr.cmp.getAppearance().getAttribute("polygonShader.front.diffuseColor"));
		mr.display(0);
		assertEquals(Color.red, mr.cmp.getAppearance().getAttribute("polygonShader.front.diffuseColor"));
	}

	@Test
	public void copiesFollowTheTransformationList() {
		mr.display(0);
		assertEquals(2, mr.cmp.getChildComponentCount());
		// Element 3 of the row-major matrix is the x translation, which is 2 for tope 0's second
		// copy.
		assertEquals(2, mr.cmp.getChildComponent(1).getTransformation().getMatrix()[3], 0);
		mr.display(0.5);
		// The middle tope has no tlist and shows a single copy.
		assertEquals(1, mr.cmp.getChildComponentCount());
		// the next tope has one copy too, shifted by its own matrix
		mr.display(1);
		assertEquals(3, mr.cmp.getChildComponent(0).getTransformation().getMatrix()[3], 0);
	}

	@Test
	public void lociSegmentsPairConsecutiveVertices() {
		mr.display(0);
		IndexedLineSet loci = (IndexedLineSet) mr.cmp.getChildComponent(0).getChildComponent(1).getGeometry();
		// Four of the five points of tope 0 pair as (0,1) and (2,3); the fifth is left unpaired.
		assertArrayEquals(new int[][] { { 0, 1 }, { 2, 3 } }, loci.getEdgeIndices());
		assertEquals(false, loci.getGeometryAttributes("pickable"));
	}

	@Test
	public void implodingShrinksEveryFaceTowardsItsCentre() {
		mr.display(0);
		mr.setImplodeFactor(0.5);
		// factor 0.5 keeps half of each face: (0,0) moves halfway to the centroid (1/3, 1/3)
		assertArrayEquals(new double[] { 1 / 6., 1 / 6., 0 }, faces(0).getVertexCoordinates()[0], 1e-7);
	}

	@Test
	public void aFrameOutsideTheRangeIsRefusedAndATopeWithoutLociClearsThem() {
		try {
			// 1.5 lies outside [-1, 1] and must be refused with exactly this message.
			mr.display(1.5);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("t out of range [-1, 1]", e.getMessage());
		}
		mr.display(1);
		// Tope 2 has no loci block, so the loci child of its copy holds no geometry.
		assertNull(mr.cmp.getChildComponent(0).getChildComponent(1).getGeometry());
	}
}
