/*
 * Stand-in for the de.jtem spinner timer widget, which no registry here serves: a label, a play
 * button and a spinner for a SpinnerNumberModel. While playing, a Swing timer steps the model by
 * stepsPerTick steps each tick, wrapping from its maximum back to its minimum.
 */
package de.jtem.jgimmick;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

public class SpinnerTimerControl extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SpinnerNumberModel model;
	private final int stepsPerTick;
	private final Timer timer = new Timer(40, e -> step());

	public SpinnerTimerControl(SpinnerNumberModel model) {
		this(model, 1);
	}

	public SpinnerTimerControl(SpinnerNumberModel model, int stepsPerTick) {
		super(new FlowLayout());
		this.model = model;
		this.stepsPerTick = stepsPerTick;
		add(new JLabel("Timer"));
		final JToggleButton play = new JToggleButton("Play");
		play.addActionListener(e -> {
			if (play.isSelected())
				timer.start();
			else
				timer.stop();
		});
		add(play);
		add(new JSpinner(model));
	}

	private void step() {
		for (int i = 0; i < stepsPerTick; i++) {
			Object next = model.getNextValue();
			model.setValue(next != null ? next : model.getMinimum());
		}
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimerDelay(int delay) {
		timer.setDelay(delay);
	}
}
