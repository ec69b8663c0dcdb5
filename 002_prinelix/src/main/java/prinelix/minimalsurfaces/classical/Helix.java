/*
 * Computes a surface whose shape depends on the parameters a and b, each set from a slider.
 * evaluate builds x, y and z from them and throws when any coordinate is NaN. The constructor
 * rotates the surface through trafo. initialize resets the domain and moves both sliders back to
 * their start values. Each slider change updates a or b and calls fireChange.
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

/**
 *  Helix surface with the shape parameters a and b.
 */
public class Helix extends AbstractNotebook {

	/**
	 * Evaluates the surface point; parameters giving NaN coordinates are rejected.
	 */
	public void evaluate(double u,double v) {
		// The denominators a²(b − 2) + b and 2 + b + a²b also scale the sine arguments. If one of
		// them is 0, as with a = 0 and b = 0, a 0/0 term yields NaN, and the check below turns
		// that into an exception.
		x=2*a*Cos(u)*Cosh(v)/(1+a*a)-Sin(((a*a*(-2+b)+b)*u)/(1+a*a))*Sinh(((a*a*(-2+b)+b)*v)/(1+a*a))/(a*a*(-2+b)+b)-a*a*Sin(((2+b+a*a*b)*u)/(1+a*a))*Sinh(((2+b+a*a*b)*v)/(1+a*a))/(2+b+a*a*b);
		y=(2*a*(a*a*(-2+b)+b)*(2+b+a*a*b)*Cosh(v)*Sin(u)+(1+a*a)*((-2-b-a*a*b)*Cos(((a*a*(-2+b)+b)*u)/(1+a*a))*Sinh(((a*a*(-2+b)+b)*v)/(1+a*a))+a*a*(a*a*(-2+b)+b)*Cos(((2+b+a*a*b)*u)/(1+a*a))*Sinh(((2+b+a*a*b)*v)/(1+a*a))))/((1+a*a)*(a*a*(-2+b)+b)*(2+b+a*a*b));
		z=((-1+a*a)*u)/(1+a*a)-2*a*Cos((-1+2/(1+a*a)+b)*u)*Sinh((-1+2/(1+a*a)+b) * v)/(1+a*a*(-1+b)+b);
		
		if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z))
			throw new RuntimeException("Illegal parameters");
	}

	/**
	 * Shape parameters of the surface, changed by the sliders.
	 */
	private double a = Ln(0.5); 
	/**
	 * −6.0 matches bSlider's start value of 40, since (40 − 100)/10 = −6. Likewise, a = ln 0.5
	 * matches aSlider's start value of 50.
	 */
	private double b = -6.0;

	/**
	 * Rotates the surface about the y axis.
	 */
	public Helix() {
		MatrixBuilder.euclidean().rotateY(Math.PI/2).assignTo(trafo);
	}
	
	@Override
	public void initialize() {
		domPanel.setSymmetricInV(true);
		domPanel.setUAbsolut(10);
		domPanel.setVAbsolut(0.3);
		
		
		// Once getControlPanel has attached the listeners, a changed slider value resets a and b
		// through the same path as a drag and calls fireChange.
		aSlider.setValue(50);
		bSlider.setValue(40);
		
		domPanel.setULineSize(6);
		domPanel.setUMin(-9.424);
		domPanel.setUMax(9.424);
		
		domPanel.setVMin(-0.22);
		domPanel.setVMax(0.22);
		domPanel.setVLineSize(8);
		
		domPanel.DisableSlider(true, true, true, true);
	}
	
	 /**
	  * Sliders for the parameters a and b, shown in the control panel.
	  */
	  final JSlider bSlider=new JSlider(10,100,40);
	  final JSlider aSlider=new JSlider(45,200,50);
	 
	  @Override
	  public JPanel getControlPanel() {
	    JPanel p=new JPanel(new GridLayout(4, 1));
	    
	    bSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
		    	// Maps the slider range 10 to 100 onto b from −9 to 0.
		    	b = (bSlider.getValue()-100)/10.0;
				fireChange();
			}
		});
	    
	    aSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
		    	// Maps 45 to 200 onto a from ln 0.45 ≈ −0.80 to ln 2 ≈ 0.69. A value of 100 gives
		    	// a = 0.
		    	a = Ln(aSlider.getValue()/100.0);
				fireChange();
			}
		});
	    
	    JButton resetButton=new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			  initialize();
		  }
		});
		
		JPanel a_panel=new JPanel(new FlowLayout());
	    a_panel.add(new JLabel("m:"));
	    a_panel.add(aSlider);
	    p.add(a_panel);
	    	    
	    JPanel b_panel=new JPanel(new FlowLayout());
	    b_panel.add(new JLabel("n:"));
	    b_panel.add(bSlider);
	    p.add(b_panel);
	    
	    JPanel resetPanel = new JPanel(new FlowLayout());
	    resetPanel.add(resetButton); 
	    p.add(resetPanel);
	    return p;
	  }
}
