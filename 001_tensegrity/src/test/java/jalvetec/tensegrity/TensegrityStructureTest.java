/*
 * Loads TensegrityStructure by its class name through LoadableScene.remoteMain, then checks that
 * the scene root is empty and that a frame titled with that name is showing.
 */
package jalvetec.tensegrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jalvetec.jreality.examples.jogl.LoadableScene;

import de.jreality.ui.viewerapp.ViewerApp;

import java.awt.Frame;

import org.junit.Test;

public class TensegrityStructureTest {

	@Test
	public void theSceneLoadsByNameAndShowsItsEmptyWorld() throws Exception {
		String name = TensegrityStructure.class.getName();
		ViewerApp va = LoadableScene.remoteMain(new String[] { name });
		assertEquals(0, va.getSceneRoot().getChildComponentCount());
		assertNull(va.getSceneRoot().getGeometry());
		boolean shown = false;
		// remoteMain titles its frame with the loaded name, so any showing frame with that title
		// counts.
		for (Frame f : Frame.getFrames())
			shown |= f.isShowing() && name.equals(f.getTitle());
		assertTrue(shown);
	}
}
