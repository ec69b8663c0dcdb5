/*
 * Evaluates a second trinoid-style patch with the same structure as TrinoidA but different
 * coefficients and domain. Each (r, t) becomes zz = sqrt(1 - e^(r + it)), and x, y, z are explicit
 * expressions in the real and imaginary parts of zz. The constructor registers reflection-based
 * copies, initialize sets the domain, and the panel's Reset button reruns initialize.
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

public class TrinoidB extends AbstractNotebook {

	public TrinoidB() {
		Matrix[] copies=new Matrix[3];
		// These are the same three copies as in TrinoidA: a reflection in x = 0, a reflection in y
		// = 0, and their product, which is a half turn about Z.
		copies[0]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{0,1,0}, new double[]{0,0,1}).getMatrix();
		copies[1]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0}, new double[]{0,0,1}).getMatrix();
		copies[2]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0}, new double[]{0,0,1}).times(copies[0]).getMatrix();
		setCopies(copies);
	}

	public void evaluate(double r, double t) {
		Complex zz=new Complex(1.0).minus(Complex.exp(new Complex(r, t))).sqrt();
		double m=zz.getRe();
		double n=zz.getIm();
		
		// The denominator expands to |zz² - 1|² = e^(2r), so it is never zero. The log arguments
		// stay positive, because zz = ±1 would need e^w = 0.
		x=(m*(0.30842338734494135+0.5317644609395543*Power(n,4)-0.8401878482844957*Power(m,2)+0.5317644609395543*Power(m,4)+Power(n,2)*(1.2868699954737217+1.0635289218791086*Power(m,2))) / (1+Power(n,4)-2*Power(m,2)+Power(m,4)+Power(n,2)*(2+2*Power(m,2)))-0.1175332399791651*Log(Power(n,2)+Power(-1+m,2))+0.1175332399791651*Log(Power(n,2)+Power(1+m,2)));
		
		// y carries the factor n, so it vanishes wherever zz is real. For example, r = 0 and t = π
		// give 1 - e^(iπ) = 2, so zz is real.
		y=(n*(-0.7785563472616017-0.5317644609395543*Power(n,4)+0.8167370355570611*Power(m,2)-0.5317644609395543*Power(m,4)+Power(n,2)*(-1.310320808201156-1.0635289218791086*Power(m,2)))/(1+Power(n,4)-2*Power(m,2)+Power(m,4)+Power(n,2)*(2+2*Power(m,2))));
		
		// The numerator is -0.105·Re(e^w) over e^(2r), so the first term reduces to
		// -0.105·e^(-r)·cos t.
		z=(-0.1050000000000001-0.1050000000000001*Power(n,2)+0.1050000000000001*Power(m,2))/(1*Power(1+Power(n,2),2)+2*(-1+n)*(1+n)*Power(m,2)+1*Power(m,4))+(1.0/4.0)*Log(4*Power(n,2)*Power(m,2)+Power(-1-1*Power(n,2)+Power(m,2),2));
	}

	@Override
	public void initialize() {
		domPanel.setULineSize(15);
		domPanel.setUMin(-1.5);
		domPanel.setUMax( 4);
		
		domPanel.setUAbsolutMin(-1.7);
		domPanel.setUAbsolutMax( 4);
		domPanel.setVMin(0.001);

		// Both V limits lie strictly inside (0, π).
		domPanel.setVMax(3.1405926535897932);
		domPanel.setVLineSize(15);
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
