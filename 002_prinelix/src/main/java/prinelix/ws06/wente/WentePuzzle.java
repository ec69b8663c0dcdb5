/*
 * Assembles the Wente puzzle scene under one root: three MorphableParts and one CurveWithTimer.
 * The pieces stand 12 units from the origin at 0, 120 and 240 degrees, each turned about z by its
 * own angle. A single WentePuzzleDraggingTool, built from the three piece components and the
 * curve, is added to every piece. Two sliders in a floating window set time and s, each in 0..1,
 * on all parts and the curve together.
 */
package prinelix.ws06.wente;

import de.jreality.math.MatrixBuilder;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Wente puzzle: three pieces, each turned a further 120 degrees about z and set apart. Dragged
 * together they snap; when all three fit, the curve shows and flows.
 */
public class WentePuzzle {

	public static void main(String[] args) {
		remoteMain(args);
	}

	public static ViewerApp remoteMain(String[] args) {
		final List<MorphableParts> parts = new ArrayList<MorphableParts>();
		List<SceneGraphComponent> pieces = new ArrayList<SceneGraphComponent>();
		SceneGraphComponent root = new SceneGraphComponent("wente puzzle");
		for (int k = 0; k < 3; k++) {
			MorphableParts part = new MorphableParts(20, 20, 0, true);
			// For k = 1 the angle is 2π/3: the piece goes to (12 cos 120°, 12 sin 120°, 0) = (-6,
			// 10.39, 0) and is turned 120° about z.
			double angle = 2 * Math.PI * k / 3;
			MatrixBuilder.euclidean().translate(12 * Math.cos(angle), 12 * Math.sin(angle), 0).rotateZ(angle)
					.assignTo(part.getSceneGraphComponent());
			parts.add(part);
			pieces.add(part.getSceneGraphComponent());
			root.addChild(part.getSceneGraphComponent());
		}
		final CurveWithTimer curve = new CurveWithTimer(50, 0, 0.01, false);
		root.addChild(curve.getSceneGraphComponent());
		// One tool serves all pieces, so it receives the whole list of piece components and the
		// curve rather than a single piece.
		WentePuzzleDraggingTool tool = new WentePuzzleDraggingTool(pieces, curve);
		for (SceneGraphComponent piece : pieces)
			piece.addTool(tool);

		final JSlider timeSlider = new JSlider(0, 100, 0);
		timeSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// The slider works in hundredths; a value of 25 gives t = 0.25, which goes to
				// every part and then to the curve.
				double t = timeSlider.getValue() / 100.0;
				for (MorphableParts part : parts)
					part.setTime(t);
				curve.setTime(t);
			}
		});
		final JSlider sSlider = new JSlider(0, 100, 0);
		sSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// s is scaled the same way and set on all three parts before the curve, as the
				// time slider does.
				double s = sSlider.getValue() / 100.0;
				for (MorphableParts part : parts)
					part.setS(s);
				curve.setS(s);
			}
		});
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new JLabel("time: flat domain to surface"));
		panel.add(timeSlider);
		panel.add(new JLabel("s: Wente torus to twisted torus"));
		panel.add(sSlider);

		ViewerVR vr = ViewerVR.createDefaultViewerVR(null);
		JRWindow win = vr.getWindowManager().createFrame();
		win.getFrame().setTitle("Wente puzzle");
		win.getFrame().getContentPane().add(panel);
		win.getFrame().pack();
		// The panel tool on the root shows the slider window in the scene.
		root.addTool(win.getPanelTool());

		vr.setContent(root);
		ViewerApp va = vr.initialize();
		va.update();
		va.display();
		return va;
	}
}
