package jalvetec.tensegrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jalvetec.jreality.examples.jogl.LoadableScene;

import de.jreality.ui.viewerapp.ViewerApp;

import org.junit.Test;

public class TensegrityStructureTest {

	@Test
	public void theSceneLoadsByNameWithTheDefaultsItHandsOn() throws Exception {
		ViewerApp va = LoadableScene.remoteMain(new String[] { TensegrityStructure.class.getName() });
		assertEquals(0, va.getSceneRoot().getChildComponentCount());
		assertNull(va.getSceneRoot().getGeometry());
		TensegrityStructure scene = new TensegrityStructure();
		assertFalse(scene.hasInspector());
		assertNull(scene.getInspector(null));
		assertTrue(scene.isEncompass() && scene.isPerspective());
	}
}
