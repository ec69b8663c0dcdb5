/*
 * Evaluates a trinoid-style patch: each parameter pair (r, t) becomes w = r + it, then zz = sqrt(1
 * - e^w), and x, y, z are explicit expressions in the real and imaginary parts of zz. The
 * constructor registers three copy matrices via setCopies, and initialize fixes the parameter
 * domain. The panel has only a Reset button that calls initialize again.
 */
package prinelix.minimalsurfaces.classical;

import de.jreality.math.Matrix;
import de.jreality.math.MatrixBuilder;
import de.jtem.mfc.field.Complex;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import prinelix.minimalsurfaces.AbstractNotebook;

public class TrinoidA extends AbstractNotebook {
	public TrinoidA(){
		Matrix[] copies=new Matrix[3];
		// This is the reflection in the plane through the origin, (0,1,0) and (0,0,1), which is x
		// = 0. The next line reflects in y = 0, and the third composes the two into a half turn
		// about the Z axis.
		copies[0]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{0,1,0}, new double[]{0,0,1}).getMatrix();
		copies[1]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0}, new double[]{0,0,1}).getMatrix();
		copies[2]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0}, new double[]{0,0,1}).times(copies[0]).getMatrix();
		setCopies(copies);
	}
	
	public void evaluate(double r, double t) {
		Complex zz=new Complex(1.0).minus(Complex.exp(new Complex(r, t))).sqrt();
		double m=zz.getRe();
		double n=zz.getIm();
		
		// The shared denominator expands to |zz² - 1|² = |e^w|² = e^(2r), so it is never zero; at
		// r = 0 it is 1. Neither log argument can vanish, because zz = ±1 would need e^w = 0.
		x=(m*(-0.9065321810272899+0.01928791874526149*Power(n,4)+0.8872442622820285*Power(m,2)+0.01928791874526149*Power(m,4)+Power(n,2)*(0.9643959372630744+0.03857583749052298*Power(m,2))) / (1+Power(n,4)-2*Power(m,2)+Power(m,4)+Power(n,2)*(2+2*Power(m,2)))-3.24037034920393*Log(Power(n,2)+Power(-1+m,2))+3.24037034920393*Log(Power(n,2)+Power(1+m,2)));
		
		y=(n*(-12.054949215788431-0.01928791874526149*Power(n,4)-11.997085459552647*Power(m,2)-0.01928791874526149*Power(m,4)+Power(n,2)*(-12.074237134533693-0.03857583749052298*Power(m,2)))/(1+Power(n,4)-2*Power(m,2)+Power(m,4)+Power(n,2)*(2+2*Power(m,2))));
		
		// The first numerator is -12·Re(e^w) over the same e^(2r), so the first term reduces to
		// -12·e^(-r)·cos t. The log argument also equals e^(2r).
		z=(-12-12*Power(n,2)+12*Power(m,2))/(1*Power(1+Power(n,2),2)+2*(-1+n)*(1+n)*Power(m,2)+1*Power(m,4))+(1.0/4.0)*Log(4*Power(n,2)*Power(m,2)+Power(-1-1*Power(n,2)+Power(m,2),2));
	}
	
	@SuppressWarnings("unused")
	private double round(double value){
		// Rounds to three decimals: 1.23456 becomes 1234.56, then 1235, then 1.235.
		value *= 1000.0;
		value = Math.round(value);
		return value/1000.0;
	}

	@Override
	public void initialize() {
		domPanel.setULineSize(15);
		domPanel.setUMin(-0.5);
		domPanel.setUMax( 12.0);
		domPanel.setUAbsolut(12.0);
		domPanel.setVMin(0.0001);
		domPanel.setVMax(3.141492653589793);
		domPanel.setVLineSize(20);
		domPanel.setVAbsolut(3.5);
		domPanel.DisableSlider(true,true, false, false);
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
