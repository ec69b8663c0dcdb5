/*
 * Surface whose shape turns with a: the slider's 0..100 becomes a in 0..1, and each coordinate
 * mixes two fixed parametrisations with weights cos(πa) and sin(πa). Reset sets the slider back to
 * 100 and restores the default domain.
 */
package prinelix.minimalsurfaces.classical;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prinelix.minimalsurfaces.AbstractNotebook;

public class AssociateCatenoid extends AbstractNotebook{

	final JSlider aSlider=new JSlider(0, 100,100);
	private double a=1;
	
	/**
	 * Worked cases: a = 1 gives x = cosh r cos t, y = cosh r sin t, z = −r, a catenoid; a = 0.5
	 * gives x = sin t sinh r, y = −cos t sinh r, z = −t, a helicoid.
	 */
	public void evaluate(double t, double r) {
		x = -(Cos(Math.PI*a)*Cos(t)*Cosh(r)) + Sin(Math.PI*a)*Sin(t)*Sinh(r);
		y = -(Cos(Math.PI*a)*Sin(t)*Cosh(r)) - Sin(Math.PI*a)*Cos(t)*Sinh(r);
		z = r*Cos(Math.PI*a) - t*Sin(Math.PI*a);
	}

	@Override
	public void initialize() {
		domPanel.setSymmetricInV(true);
		aSlider.setValue(100);
		domPanel.setUAbsolut(6.282);
		domPanel.setVAbsolut(2.5);
		domPanel.setVLineSize(20);
		domPanel.setVMin(-2);
		domPanel.setVMax(2);
		domPanel.setUMin(-3.141);
		domPanel.setUMax( 3.141);
		domPanel.setULineSize(20);
		domPanel.DisableSlider(true, true,true,true);
	}
	
	@Override
	public JPanel getControlPanel() {
		JPanel ret=new JPanel(new GridLayout(3,1));
		aSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					a=aSlider.getValue()/100.0;
					fireChange();
				}
			});
		JButton Button1=new JButton("Reset");
		Button1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					initialize();
				}
			}
			);
		JPanel p=new JPanel(new FlowLayout());
		p.add(aSlider);
		p.add(Button1);
		ret.add(p);
		return ret;
	}
}
