/*
 * Starts a VR viewer whose scene holds an empty bear node beside the pedestal, plus a floating
 * Swing frame with the pedestal's tabs. The constructor does all the assembly; remoteMain then
 * refreshes and shows the viewer and hands it back to the caller.
 */
package prinelix.chembear;

import jalvetec.anim.core.KeyFrameAnimated;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class ChemistryBuddyBearVR {
	
	/**
	 * These are static, so each new instance overwrites the viewer, frame and tab pane of the
	 * previous one.
	 */
	static ViewerVR vr;
	static JRWindow win;
	static JTabbedPane tabs;

	private ViewerApp va;

	/**
	 * Builds the scene, the pedestal under the bear, and the window holding the pedestal's tabs.
	 * The bear's own model is missing: an empty component stands in its place.
	 */
	public ChemistryBuddyBearVR() {
		BearPedestal pedestal = new BearPedestal();
		SceneGraphComponent root = new SceneGraphComponent("chemistry buddy bear");
		root.addChild(new SceneGraphComponent("bear"));
		root.addChild(pedestal.getPedestal());
		List<KeyFrameAnimated> animated = new ArrayList<KeyFrameAnimated>();
		pedestal.addAnimated(animated);

		// Content must be set before initialize, which returns the ViewerApp used below.
		vr = ViewerVR.createDefaultViewerVR(null);
		vr.setContent(root);
		va = vr.initialize();
		win = vr.getWindowManager().createFrame();
		win.getFrame().setTitle("Chemistry Buddy Bear");
		tabs = new JTabbedPane();
		pedestal.insertTabs(tabs, va);
		win.getFrame().getContentPane().add(tabs);
		// Packing after the tabs are added sizes the frame to them.
		win.getFrame().pack();
		root.addTool(win.getPanelTool());
	}

	public static void main(String[] args) throws IOException {
		remoteMain(args);
	}

	public static ViewerApp remoteMain(String[] args) throws IOException {
		ChemistryBuddyBearVR bear = new ChemistryBuddyBearVR();
		bear.va.update();
		bear.va.display();
		return bear.va;
	}

	
}
