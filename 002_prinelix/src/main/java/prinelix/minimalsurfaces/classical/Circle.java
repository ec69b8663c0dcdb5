/*
 * Surface family indexed by a, chosen by the slider, whose t = 0 curve is the unit circle for
 * every admissible a; the constructor's quarter turn about the x axis, set on the shared trafo,
 * stands that circle in the xz-plane. Reset restores the slider and a domain of r over about −π..π
 * and t over −0.25..0.25.
 */
package prinelix.minimalsurfaces.classical;

import de.jreality.math.MatrixBuilder;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prinelix.minimalsurfaces.AbstractNotebook;

public class Circle extends AbstractNotebook
{
	/**
	 * Static, so every instance shares one a. A slider change sets a = (value + 3) / 2: the start
	 * value 5 gives 4, and range 0..10 gives 1.5..6.5.
	 */
	private static double a=4;
	final JSlider aSlider=new JSlider(0, 10,5);

	/**
	 * At t = 0, Sinh vanishes and Cosh is 1, so x = (a²−1)cos r/(a²−1) = cos r, y = sin r, z = 0.
	 * Dividing by a²−1 and by a makes a = ±1 or 0 invalid; slider values give a ≥ 1.5, so they
	 * avoid these.
	 */
	public void evaluate(double r, double t) {
		x = (Cosh(a*t)*(-(a*Cos(a*r)*Sin(r)) + Cos(r)*Sin(a*r))*Sinh(t) + 
	    Cosh(t)*((-1 + a*a)*Cos(r) + 
	       (Cos(a*r)*Sin(r) - a*Cos(r)*Sin(a*r))*Sinh(a*t)))/
	  (-1 + a*a);
	    y = (Cosh(a*t)*(a*Cos(r)*Cos(a*r) + Sin(r)*Sin(a*r))*Sinh(t) + 
	    Cosh(t)*((-1 + a*a)*Sin(r) - 
	       (Cos(r)*Cos(a*r) + a*Sin(r)*Sin(a*r))*Sinh(a*t)))/
	  (-1 + a*a);
	    z = (Cos(a*r)*Sinh(a*t))/a;
	    // Only NaN triggers the exception; an infinite coordinate passes through unchanged.
	    if(!(Double.isNaN(x)||Double.isNaN(y)||Double.isNaN(z)))return;
	    throw new RuntimeException("Illegal parameters");
	}

	@Override
	public void initialize() {
		domPanel.setSymmetricInV(true);
		domPanel.setUAbsolut(3.141);
		domPanel.setVAbsolut(0.35);
		aSlider.setValue(5);
		domPanel.setULineSize(7);
		domPanel.setUMin(-3.141);
		domPanel.setUMax( 3.141);
		domPanel.setVMin(-0.25);
		domPanel.setVMax(0.25);
		domPanel.setVLineSize(8);
		domPanel.DisableSlider(true, true,true, true);
	}
	
	public Circle() {
		MatrixBuilder.euclidean().rotateX(Math.PI/2).assignTo(trafo);
	}
	
	@Override
	public JPanel getControlPanel() {
		JPanel ret=new JPanel(new GridLayout(3,1));
		aSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					a=(aSlider.getValue()+3)/2.0;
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
		p.add(new JLabel("m:"));
		aSlider.setToolTipText("Set number of Loops");
		p.add(aSlider);
		p.add(Button1);
		ret.add(p);
		return ret;
	}
}
