/*
 * Starts ChemistryBuddyBearVR and checks its scene. The root must hold two children: an empty bear
 * with no geometry and no children, then a pedestal equal to a freshly built BearPedestal. The
 * tabbed pane in the panel window must be the program's static tabs.
 */
package prinelix.chembear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.jreality.scene.PointSet;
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
		assertEquals(2, root.getChildComponentCount());
		SceneGraphComponent bear = root.getChildComponent(0);
		assertEquals("bear", bear.getName());
		assertNull(bear.getGeometry());
		assertEquals(0, bear.getChildComponentCount());
		// The pedestal in the scene is the one BearPedestal builds.
		SceneGraphComponent built = new BearPedestal().getPedestal(), shown = root.getChildComponent(1);
		assertEquals(built.getName(), shown.getName());
		assertEquals(built.getChildComponentCount(), shown.getChildComponentCount());
		assertArrayEquals(((PointSet) built.getChildComponent(0).getGeometry()).getVertexCoordinates(),
				((PointSet) shown.getChildComponent(0).getGeometry()).getVertexCoordinates());
		// The JTabbedPane is searched for in the frame of the root's panel tool; assertSame
		// requires the very object held in the static field.
		assertSame(ChemistryBuddyBearVR.tabs, TestKit.find(TestKit.tool(root, ScenePanel.PanelTool.class).getFrame(),
				JTabbedPane.class).get(0));
	}
}
