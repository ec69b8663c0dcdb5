package prinelix.chembear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.ScenePanel;
import de.jreality.ui.viewerapp.ViewerApp;

import javax.swing.JTabbedPane;

import org.junit.Test;

import prinelix.TestKit;

public class ChemistryBuddyBearTest {

	@Test
	public void startShowsTheBearPlaceholderOnItsPedestalAndTheTabWindow() throws Exception {
		ViewerApp va = ChemistryBuddyBearVR.remoteMain(new String[0]);
		SceneGraphComponent root = va.getSceneRoot();
		assertNull(root.getChildComponent(0).getGeometry());
		IndexedFaceSet cylinder = (IndexedFaceSet) root.getChildComponent(1).getChildComponent(0).getGeometry();
		// 100 side quads and 100 triangles in each cap, radius 500, from z = 0 to 250
		assertEquals(300, cylinder.getNumFaces());
		double[] rim = cylinder.getVertexCoordinates()[101 + 25];
		assertEquals(500, Math.hypot(rim[0], rim[1]), 1e-9);
		assertEquals(250, rim[2], 0);
		assertSame(ChemistryBuddyBearVR.tabs, TestKit.find(TestKit.tool(root, ScenePanel.PanelTool.class).getFrame(),
				JTabbedPane.class).get(0));
	}
}
