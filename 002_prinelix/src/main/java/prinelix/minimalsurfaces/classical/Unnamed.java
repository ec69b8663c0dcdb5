/*
 * Evaluates a fixed parametric surface that has no shape parameters. The first argument t is the
 * angle and the second argument r is the exponent. The panel holds only a Reset button that reruns
 * initialize.
 */
package prinelix.minimalsurfaces.classical;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import prinelix.minimalsurfaces.AbstractNotebook;

public class Unnamed extends AbstractNotebook {

	public void evaluate(double t, double r) {
		// At t = 0, r = 0 this gives (-1, 0, 4). At r = -7 the e^(2r) terms are about 8e-7, so
		// there x ≈ 2r and y ≈ -2t.
		x=2*r-exp(2*r)*Cos(2*t);
		y=-2*t-exp(2*r)*Sin(2*t);
		z=4*exp(r)*Cos(t);
		
	}
	
	@Override
	public void initialize() {
		domPanel.setVAbsolutMin(-10.0);
		domPanel.setVAbsolutMax(0.75);
		domPanel.setVMin(-7.0);
		domPanel.setVMax(0.75);
		domPanel.setVLineSize(20);
		
		// The U range is ±3π within outer bounds of ±4π, and the V range runs from -7 to 0.75.
		domPanel.setUAbsolut(4.0*Math.PI);
		domPanel.setUMin(-3.0*Math.PI);
		domPanel.setUMax(3.0*Math.PI);
		domPanel.setULineSize(20);
		domPanel.setSymmetricInU(true);

		domPanel.DisableSlider(true,true, true, true);
	}

	@Override
	public JPanel getControlPanel() {
		JPanel ret=new JPanel(new GridLayout(3,1));
		
		JButton Button1=new JButton("Reset");
		Button1.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){initialize();}});
		JPanel p = new JPanel(new FlowLayout());
		p.add(Button1);
		ret.add(p);
		return ret;
	}
}
