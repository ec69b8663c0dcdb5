/*
 * Two-parameter surface computed through the complex square root of 1 − e^(r+it): evaluate splits
 * that root into m and n and feeds them to closed-form x, y and z expressions weighted by a and b.
 * The constructor adds three mirrored copies of the sampled patch, and each slider change
 * re-samples the patch, which all copies share.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prinelix.minimalsurfaces.AbstractNotebook;

public class CatenoidEnnepers extends AbstractNotebook
{
	private double a=1.1;
 	private double b=2;
 	final JSlider aSlider=new JSlider(105, 115,110);
	final JSlider bSlider=new JSlider(190, 210,200);
		
		/**
		 * m[0] reflects in the plane through the origin, (0,1,0) and (0,0,1), the yz-plane,
		 * negating x; m[1] uses the xz-plane, negating y; m[2] applies both, which is a half turn
		 * about the z axis.
		 */
		public CatenoidEnnepers() {
		super();
		Matrix[] m=new Matrix[3];
		m[0]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0}, new double[]{0,1,0}, new double[]{0,0,1}).getMatrix();
		m[1]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0}, new double[]{1,0,0}, new double[]{0,0,1}).getMatrix();
		m[2]=MatrixBuilder.euclidean().reflect(new double[]{0,0,0}, new double[]{1,0,0}, new double[]{0,0,1}).times(m[0]).getMatrix();
		setCopies(m);
	}
															
	public void evaluate(double r, double t) {
		Complex zz=new Complex(1).minus(Complex.exp(new Complex(r,t))).sqrt();
		double m=zz.getRe();
		double n=zz.getIm();
		// p² = (a²+3)(a²−1) / ((b²+1)(b²+5)), so p is real and positive only for a > 1, and the a
		// slider's range of 1.05 to 1.15 keeps it there. With a = 1.1 and b = 2, p = √0.8841/√45 ≈
		// 0.140.
		double p=Sqrt(-3+2*Power(a,2)+Power(a,4))/Sqrt(5+6*Power(b,2)+Power(b,4));
		// The denominator m⁴ + 2m²(n² − 1) + (1 + n²)² equals |zz² − 1|² = |e^(r+it)|² = e^(2r),
		// so it never vanishes; the same quantity appears in y and z.
		x = (12*m*(3 - 5*Power(m,2) + 3*Power(n,2) + 
			2*Power(a,2)*(-1 + Power(m,2) + Power(n,2)) - 
			Power(a,4)*(-1 + Power(m,2) + Power(n,2)) + 
			2*Power(Power(m,2) + Power(n,2),2)) - 
		4*m*(15 + 2*Power(m,6) + 15*Power(n,2) - 6*Power(n,6) - 
			2*Power(m,4)*(-4 + Power(n,2)) - 
			3*Power(b,4)*(-1 + Power(m,2) + Power(n,2)) - 
			5*Power(m,2)*(5 - 8*Power(n,2) + 2*Power(n,4)) + 
			6*Power(b,2)*(3 + 2*Power(m,4) + 3*Power(n,2) + 
				2*Power(n,4) + Power(m,2)*(-5 + 4*Power(n,2))))*
		Power(p,2))/(48*p*(Power(m,4) + 2*Power(m,2)*(-1 + Power(n,2)) + 
		Power(1 + Power(n,2),2))) - ((-3 + 2*Power(a,2) + Power(a,4) + 
		(5 + 6*Power(b,2) + Power(b,4))*Power(p,2))*
		  Log(Power(-1 + m,2) + Power(n,2)))/(16.*p) + 
		((-3 + 2*Power(a,2) + Power(a,4) + 
		(5 + 6*Power(b,2) + Power(b,4))*Power(p,2))*
		  Log(Power(1 + m,2) + Power(n,2)))/(16.*p)
		;
	    y = (2*n*(6*Power(a,2)*(1 + Power(m,2) + Power(n,2)) - 
		3*Power(a,4)*(1 + Power(m,2) + Power(n,2)) - 
		3*(3 + 2*Power(m,4) + 5*Power(n,2) + 2*Power(n,4) + 
			Power(m,2)*(-3 + 4*Power(n,2)))) - 
		(3*(5 - 5*Power(m,2) + 2*Power(m,6)) + 
			5*(5 + 8*Power(m,2) + 2*Power(m,4))*Power(n,2) + 
			2*(4 + Power(m,2))*Power(n,4) - 2*Power(n,6) + 
			3*Power(b,4)*(1 + Power(m,2) + Power(n,2)) + 
			6*Power(b,2)*(3 - 3*Power(m,2) + 2*Power(m,4) + 
				(5 + 4*Power(m,2))*Power(n,2) + 2*Power(n,4)))*
		Power(p,2))/(24*p*(Power(m,4) + 2*Power(m,2)*(-1 + Power(n,2)) + 
		Power(1 + Power(n,2),2))) + ((-3 + 2*Power(a,2) + Power(a,4) - 
		(5 + 6*Power(b,2) + Power(b,4))*Power(p,2))*
		  ArcTan(-1 + m,n))/(8.*p) + ((3 - Power(a,2)*(2 + Power(a,2)) + 
		(5 + 6*Power(b,2) + Power(b,4))*Power(p,2))*
		  ArcTan(1 + m,n))/(8.*p)
		;
	    // The Log term here is log e^(2r) = 2r by the identity above.
	    z = (2*(1 + Power(b,2) + Power(a,2)*(1 + Power(b,2))*(-1 + Power(m,2) - Power(n,2)) + 
		  (m - n)*(m + n)*(-Power(b,2) - 2*Power(m,2) + Power(m,4) + 
			  2*(1 + Power(m,2))*Power(n,2) + Power(n,4))) - 
		  (-2 + Power(a,2) - Power(b,2))*
		  (Power(m,4) + 2*Power(m,2)*(-1 + Power(n,2)) + Power(1 + Power(n,2),2))*
		  Log(Power(m,4) + 2*Power(m,2)*(-1 + Power(n,2)) + Power(1 + Power(n,2),2)))/(4*(Power(m,4) + 2*Power(m,2)*(-1 + Power(n,2)) + Power(1 + Power(n,2),2)))
		;
	}

	@Override
	public void initialize() {
		aSlider.setValue(110);
		bSlider.setValue(200);
		domPanel.setULineSize(15);
		domPanel.setUMin(-2.0);
		domPanel.setUMax(4.81272);
		domPanel.setUAbsolutMin(-1.7);
		domPanel.setUAbsolutMax(4.0);
		domPanel.setVMin(0.001);
		domPanel.setVMax(3.1405926535897932);
		domPanel.setVLineSize(15);
		domPanel.setVAbsolut(3.5);
		domPanel.DisableSlider(true, true, false, false);
	}

	@Override
	public JPanel getControlPanel() {
		JPanel ret=new JPanel(new GridLayout(3,1));
		bSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					b=bSlider.getValue()/100.0;
					fireChange();
				}
			});
		// The slider labelled m below drives a and the one labelled n drives b, both as value/100:
		// 110 gives 1.1 and 200 gives 2.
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
		JPanel p1=new JPanel(new FlowLayout());
		p1.add(new JLabel("m:"));
		p1.add(aSlider);
		ret.add(p1);

		JPanel p2=new JPanel(new FlowLayout());
		p2.add(new JLabel("n:"));
		p2.add(bSlider);
		ret.add(p2);
		JPanel p=new JPanel(new FlowLayout());
		p.add(Button1);
		ret.add(p);
		return ret;
	}
}
