/*
 * Evaluates a catenoid-like surface perturbed by a wave term with amplitude a and frequency b.
 * Both values come from sliders whose listeners rescale the slider value and call fireChange.
 * initialize restores the domain and the slider positions, and the Reset button calls it. The
 * constructor puts a quarter turn about Y into trafo.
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

public class WavyCatenoid extends AbstractNotebook {
	/**
	 * These defaults match the sliders' initial positions: 10/1000 = 0.01 and 40/10 = 4.0.
	 */
	private double a=0.01;
	private double b=4.0;
	public void evaluate(double t, double r) {
			// With a = 0.01, b = 4, t = 0 and r = 1, x = (2 - 0.01·(2/3 + 0.01/7))/2 ≈ 0.9967, y =
			// 0, and z = 0.0025 + Ln(1).
			x=((Cos(t)*(1/r+r)+(a*Power(r,-1+b)*(-2*Cos((-1+b)*t)/(-1+b)-a*Power(r,b)*Cos(t-2*b*t)/(-1+2*b))))/2.0);
		        y=-((Sin(t)*(1+Power(r,2))+a*Power(r,b)*(2*Sin((-1+b)*t)/(-1+b)+a*Power(r,b)*Sin(t-2*b*t)/(1-2*b)))/(2*r+0.1));
			z=a*Power(r,b)*Cos(b*t)/b+Ln(r);
			// Each coordinate is checked separately, so the message names the first one that is
			// NaN. Ln(r) needs r > 0, and the V limits set in initialize, 0.5 to 5, are positive.
			if (Double.isNaN(x)) throw new RuntimeException("Illegal parameters in X");
			if (Double.isNaN(y)) throw new RuntimeException("Illegal parameters in Y");
			if (Double.isNaN(z)) throw new RuntimeException("Illegal parameters in Z");
	}
	public WavyCatenoid() {
		MatrixBuilder.euclidean().rotateY(Math.PI/2.0).assignTo(trafo);
	}

	@Override
	public void initialize() {
		domPanel.setUAbsolut(3.141);
		
		domPanel.setVAbsolutMin(0.5);
		domPanel.setVAbsolutMax(5);
		aSlider.setValue(10);
		bSlider.setValue(40);
		domPanel.setULineSize(6);
		domPanel.setUMin(-3.141);
		domPanel.setUMax(3.141);
		domPanel.setVMin(1);
		domPanel.setVMax(5);
		domPanel.setVLineSize(25);
		domPanel.DisableSlider(true,true, true, true);
	}

	/**
	 * The minimum of 11 keeps b ≥ 1.1, so the divisors b, b - 1 and 2b - 1 in evaluate never reach
	 * zero.
	 */
	final JSlider bSlider=new JSlider(11,40,40);
	final JSlider aSlider=new JSlider(1,10,10);
	@Override
	public JPanel getControlPanel() {
		JPanel ret=new JPanel(new GridLayout(4,1));
		bSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				b=bSlider.getValue()/10.0;
				
				fireChange();
			}
		});
		aSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Maps 1..10 to a in 0.001..0.01.
				a=aSlider.getValue()/1000.0;
				fireChange();
			}
		});
			JButton Button1=new JButton("Reset");
			Button1.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
					initialize();}
				});		
		JPanel p1 = new JPanel(new FlowLayout());
		p1.add(new JLabel("m:"));
		p1.add(aSlider);
		ret.add(p1);
		JPanel p2 = new JPanel(new FlowLayout());
		p2.add(new JLabel("n:"));
		p2.add(bSlider);
		ret.add(p2);
		JPanel p3 = new JPanel(new FlowLayout());

		p3.add(Button1);
		ret.add(p3);

		
		return ret;
	}
}
