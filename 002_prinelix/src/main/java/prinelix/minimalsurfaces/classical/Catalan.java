/*
 * Fixed surface with no shape parameter; the control panel offers only a Reset button that
 * restores the domain of t over about −2π..2π and r over −2..2.
 */
package prinelix.minimalsurfaces.classical;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import prinelix.minimalsurfaces.AbstractNotebook;

public class Catalan extends AbstractNotebook
{
									
	/**
	 * At r = 0 this gives x = 1 − cos t, y = 0, z = t − sin t, a cycloid in the xz-plane; t = π
	 * yields the point (2, 0, π).
	 */
	public void evaluate(double t, double r) {
		x = 1- Cos(t)*Cosh(r);
		y = 4*Sin(t/2)*Sinh(r/2);
		z = t - Cosh(r)*Sin(t);
 	}

	@Override
	public void initialize() {
		domPanel.setUAbsolut(12.564);
		domPanel.setVAbsolut(4.0);
		domPanel.setVLineSize(20);
		domPanel.setVMin(-2);
		domPanel.setVMax(2);
		domPanel.setUMin(-6.282);
		domPanel.setUMax(6.282);
		domPanel.setULineSize(28);
		domPanel.setSymmetricInV(true);
		domPanel.setSymmetricInU(true);
		domPanel.DisableSlider(true, true, true, true);
	}
	
	@Override
	public JPanel getControlPanel() {
		JPanel ret=new JPanel(new GridLayout(3,1));
		JButton Button1=new JButton("Reset");
		Button1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					initialize();
				}
			}
			);
		JPanel p=new JPanel(new FlowLayout());
		p.add(Button1);
		ret.add(p);
		return ret;
	}

}
