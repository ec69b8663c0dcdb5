/*
 * Computes a surface point (x, y, z) from (r, t) using the fixed constants a and scale, and throws
 * if any coordinate comes out NaN. initialize sets r to roughly ±π and t to ±1.1. The only control
 * is a Reset button that re-runs initialize.
 */
package prinelix.minimalsurfaces.classical;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import prinelix.minimalsurfaces.AbstractNotebook;

public class Moebius extends AbstractNotebook {

	/**
	 * Must not be 0 or ±1, because x and y divide by a² - 1 and z divides by a.
	 */
	private static double a=.5;
	private static double scale=1.0;
	
	public void evaluate(double r, double t) {
        // At t = 0 the sinh terms vanish and x reduces to ((a² - 1)cos r)/(a² - 1) = cos r, with y
        // = sin r and z = 0. So the line t = 0 is the unit circle in the plane z = 0.
        x = scale*((Cosh(a*t)*(-(a*Cos(a*r)*Sin(r)) + Cos(r)*Sin(a*r))*Sinh(t) + Cosh(t)*((-1 + a*a)*Cos(r) +(Cos(a*r)*Sin(r) - a*Cos(r)*Sin(a*r))*Sinh(a*t))) /(-1 + a*a));
        y = scale*((Cosh(a*t)*(a*Cos(r)*Cos(a*r) + Sin(r)*Sin(a*r))*Sinh(t) +Cosh(t)*((-1 + a*a)*Sin(r) -(Cos(r)*Cos(a*r) + a*Sin(r)*Sin(a*r))*Sinh(a*t))) /(-1 + a*a));
        z = scale*(Cos(a*r)*Sinh(a*t) / a);
        // Kontrolle und Exception bei ungültigen Werten
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z)) throw new RuntimeException("Illegal parameters");
    }
	 public void initialize(){
	    domPanel.setSymmetricInV(true);
	    domPanel.setUAbsolut(3.141);
	    domPanel.setVAbsolut(1.5);
	    domPanel.setULineSize(20);
	    domPanel.setUMin(-3.141);
	    domPanel.setUMax(3.141);
	    domPanel.setVMin(-1.1);
	    domPanel.setVMax(1.1);
	    domPanel.setVLineSize(13);
	    domPanel.DisableSlider(true,true,true,true);
	 }	
	 public JPanel getControlPanel(){
		  JPanel ret = new JPanel(new GridLayout(3,1));
		  JButton Button1=new JButton("Reset");
		    Button1.addActionListener(new ActionListener(){
		      public void actionPerformed(ActionEvent e) {
		        initialize();
		      }
		    });
		  
		  JPanel p = new JPanel(new FlowLayout());
		  p.add(Button1);
		  ret.add(p);
		  return ret;
	  }
}
