/*
 * Stand-in for the de.jreality viewer application, which no registry here serves; the renderer is
 * not rebuilt. display() opens a window that draws the scene's points and edges (faces by their
 * outlines) in a projection fitted to the scene that the right button turns, shows the frames of
 * the panel tools that are or come into the scene, drives the tools that ask for SystemTime, and
 * hands mouse drags to the other tools.
 */
package de.jreality.ui.viewerapp;

import de.jreality.scene.SceneGraphComponent;

import javax.swing.JFrame;

public class ViewerApp {

	private final SceneGraphComponent root;
	private SceneView view;

	public ViewerApp(SceneGraphComponent root) {
		this.root = root;
	}

	public SceneGraphComponent getSceneRoot() {
		return root;
	}

	public void update() {
		if (view != null)
			view.repaint();
	}

	public JFrame display() {
		JFrame frame = new JFrame("Viewer");
		view = new SceneView(root);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(view);
		frame.pack();
		frame.setVisible(true);
		view.start();
		return frame;
	}
}
