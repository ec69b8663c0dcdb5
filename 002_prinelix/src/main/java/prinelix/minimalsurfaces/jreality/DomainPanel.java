package prinelix.minimalsurfaces.jreality;

import de.jreality.geometry.ParametricSurfaceFactory;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sliders for the domain and the line counts of a ParametricSurfaceFactory. Every change, from a
 * slider or a setter, is set on the factory and re-samples it. The domain sliders move within
 * their absolute bounds; in a symmetric direction, moving one end moves the other to its mirror.
 */
public class DomainPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Slider positions 0 to STEPS map linearly onto the absolute range; with the default -10 to
	 * 10, position 750 is 5.
	 */
	private static final int STEPS = 1000;

	private final ParametricSurfaceFactory psf;
	private final JSlider uMin = new JSlider(0, STEPS), uMax = new JSlider(0, STEPS);
	private final JSlider vMin = new JSlider(0, STEPS), vMax = new JSlider(0, STEPS);
	/**
	 * Line counts run from 2 to 100 and start at 10.
	 */
	private final JSlider uLines = new JSlider(2, 100, 10), vLines = new JSlider(2, 100, 10);
	private double uAbsMin = -10, uAbsMax = 10, vAbsMin = -10, vAbsMax = 10;
	private boolean symmetricInU, symmetricInV;
	/** True while a setter positions the sliders, so their listeners stay out. */
	private boolean adjusting;

	public DomainPanel(ParametricSurfaceFactory psf) {
		super(new GridLayout(0, 2));
		this.psf = psf;
		addRow("u min", uMin);
		addRow("u max", uMax);
		addRow("v min", vMin);
		addRow("v max", vMax);
		addRow("u lines", uLines);
		addRow("v lines", vLines);
		uMin.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				slid(true, false);
			}
		});
		uMax.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				slid(true, true);
			}
		});
		vMin.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				slid(false, false);
			}
		});
		vMax.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				slid(false, true);
			}
		});
		uLines.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// changed() moves this slider itself; without the guard each move would set the
				// factory again and recurse.
				if (!adjusting)
					setULineSize(uLines.getValue());
			}
		});
		vLines.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (!adjusting)
					setVLineSize(vLines.getValue());
			}
		});
	}

	private void addRow(String name, JSlider slider) {
		add(new JLabel(name));
		add(slider);
	}

	private static double value(JSlider s, double min, double max) {
		return min + (max - min) * s.getValue() / STEPS;
	}

	private void slid(boolean u, boolean max) {
		if (adjusting)
			return;
		double d = u ? value(max ? uMax : uMin, uAbsMin, uAbsMax) : value(max ? vMax : vMin, vAbsMin, vAbsMax);
		if (u) {
			if (max)
				psf.setUMax(d);
			else
				psf.setUMin(d);
			// Mirroring is about 0: u max moved to 3 sets u min to -3, even where -3 lies outside
			// the absolute range.
			if (symmetricInU) {
				if (max)
					psf.setUMin(-d);
				else
					psf.setUMax(-d);
			}
		} else {
			if (max)
				psf.setVMax(d);
			else
				psf.setVMin(d);
			if (symmetricInV) {
				if (max)
					psf.setVMin(-d);
				else
					psf.setVMax(-d);
			}
		}
		changed();
	}

	private static void place(JSlider s, double d, double min, double max) {
		// A range with max <= min puts the slider at 0 rather than divide by zero; JSlider clamps
		// positions outside 0 to STEPS.
		s.setValue(max > min ? (int) Math.round((d - min) / (max - min) * STEPS) : 0);
	}

	/** Positions the sliders after the factory and re-samples it. */
	private void changed() {
		// Set first so the listeners fired by these setValue calls return at once, and cleared
		// afterwards so user moves apply again.
		adjusting = true;
		place(uMin, psf.getUMin(), uAbsMin, uAbsMax);
		place(uMax, psf.getUMax(), uAbsMin, uAbsMax);
		place(vMin, psf.getVMin(), vAbsMin, vAbsMax);
		place(vMax, psf.getVMax(), vAbsMin, vAbsMax);
		uLines.setValue(psf.getULineCount());
		vLines.setValue(psf.getVLineCount());
		adjusting = false;
		// The factory is re-sampled once, after all sliders are placed.
		psf.update();
	}

	public void setUMin(double d) {
		psf.setUMin(d);
		changed();
	}

	public void setUMax(double d) {
		psf.setUMax(d);
		changed();
	}

	public void setVMin(double d) {
		psf.setVMin(d);
		changed();
	}

	public void setVMax(double d) {
		psf.setVMax(d);
		changed();
	}

	/** The u sliders range over [-d, d]. */
	public void setUAbsolut(double d) {
		// Only the slider mapping changes; the factory's domain stays and the sliders are
		// re-placed on it.
		uAbsMin = -d;
		uAbsMax = d;
		changed();
	}

	/** The v sliders range over [-d, d]. */
	public void setVAbsolut(double d) {
		vAbsMin = -d;
		vAbsMax = d;
		changed();
	}

	public void setUAbsolutMin(double d) {
		uAbsMin = d;
		changed();
	}

	public void setUAbsolutMax(double d) {
		uAbsMax = d;
		changed();
	}

	public void setVAbsolutMin(double d) {
		vAbsMin = d;
		changed();
	}

	public void setVAbsolutMax(double d) {
		vAbsMax = d;
		changed();
	}

	public void setULineSize(int n) {
		psf.setULineCount(n);
		changed();
	}

	public void setVLineSize(int n) {
		psf.setVLineCount(n);
		changed();
	}

	public void setSymmetricInU(boolean b) {
		// Takes effect on the next slider move only; the current domain is not mirrored.
		symmetricInU = b;
	}

	public void setSymmetricInV(boolean b) {
		symmetricInV = b;
	}

	/** Enables (true) or disables (false) the u min, u max, v min and v max sliders. */
	public void DisableSlider(boolean uMinOn, boolean uMaxOn, boolean vMinOn, boolean vMaxOn) {
		uMin.setEnabled(uMinOn);
		uMax.setEnabled(uMaxOn);
		vMin.setEnabled(vMinOn);
		vMax.setEnabled(vMaxOn);
	}
}
