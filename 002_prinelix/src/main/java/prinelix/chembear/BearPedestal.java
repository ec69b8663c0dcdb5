/*
 * Builds a scene-graph node holding a closed cylinder as a pedestal; the animation and tab hooks
 * do nothing.
 */
package prinelix.chembear;

import jalvetec.anim.core.KeyFrameAnimated;

import de.jreality.geometry.Primitives;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.util.SceneGraphUtility;

import java.util.List;

import javax.swing.JTabbedPane;

public class BearPedestal {

	public SceneGraphComponent getPedestal(){
		// The full component comes with its own appearance and transformation, so callers can
		// restyle or move the pedestal.
		SceneGraphComponent pedSGC = SceneGraphUtility.createFullSceneGraphComponent("pedestal");

		pedSGC.addChild(Primitives.closedCylinder(100, 500, 0, 250, Math.PI*2));
	
		
		return pedSGC;
	}
	
	public void addAnimated(List<KeyFrameAnimated> animated) {
	}

	public void insertTabs(JTabbedPane tabs, final ViewerApp viewerApp) {
	}

	
}
