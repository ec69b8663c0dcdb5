/*
 * Builds the control panel of a Boy surface as a two-column grid, where each check box, button and
 * slider forwards its value to the Boy as soon as it changes. Slider values are integers scaled
 * down: z by 1000 over 0 to 0.1, and the three offsets by 100 over -1 to 1. After a reset or an
 * offset change, changeZ is called again with the Boy's current z.
 */
package prinelix.ws06.boy;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Controls of a Boy surface: the transparent copy, dragging, reset, the distance of the two sheets
 * (z in thousandths), the three offsets (in hundredths) and the four border colours. Reset and the
 * offsets rebuild the surface at once.
 */
public class HandleBar extends JPanel {

	private static final long serialVersionUID = 1L;

	public HandleBar(final Boy boy) {
		super(new GridLayout(0, 2));
		final JCheckBox transp = new JCheckBox("transparent copy", true);
		transp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boy.setTransp(transp.isSelected());
			}
		});
		add(transp);

		final JCheckBox drag = new JCheckBox("drag sheets", true);
		drag.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boy.addDragTool(drag.isSelected());
			}
		});
		// The drag box starts checked, so the drag tool is added once here to match it before any
		// click.
		boy.addDragTool(true);
		add(drag);

		final JCheckBox four = new JCheckBox("four colours", false);
		four.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boy.fourColors(four.isSelected());
			}
		});
		add(four);

		// The range 0..100 in thousandths covers z from 0 to 0.1; a Boy z of 0.05 places the knob
		// at 50.
		final JSlider zSlider = new JSlider(0, 100, (int) Math.round(boy.z * 1000));
		zSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				boy.changeZ(zSlider.getValue() / 1000.0);
			}
		});

		JButton reset = new JButton("reset");
		reset.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boy.reset();
				// Reset is followed by changeZ with whatever z the Boy now holds, the same step
				// the offset sliders take.
				boy.changeZ(boy.z);
			}
		});
		add(reset);

		add(new JLabel("z"));
		add(zSlider);

		final JSlider[] s = new JSlider[3];
		double[] start = { boy.s1, boy.s2, boy.s3 };
		for (int i = 0; i < 3; i++) {
			// Each offset slider starts at its s value times 100, rounded; for example, s1 = 0.25
			// starts at 25.
			s[i] = new JSlider(-100, 100, (int) Math.round(start[i] * 100));
			s[i].addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					// Every offset slider sends all three values, so moving one passes the other
					// two as they stand on screen.
					boy.changeAdd(s[0].getValue() / 100.0, s[1].getValue() / 100.0, s[2].getValue() / 100.0);
					boy.changeZ(boy.z);
				}
			});
			add(new JLabel("s" + (i + 1)));
			add(s[i]);
		}
	}
}
