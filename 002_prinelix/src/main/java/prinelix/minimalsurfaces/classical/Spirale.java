/*
 * Evaluates a closed-form parametric surface in (u, v) that depends on three shape values c, nu
 * and h, each driven by a slider. Each slider listener rescales its slider's value into the
 * matching field and calls fireChange, so the next evaluate call uses the new value. initialize
 * sets the domain and the default slider positions, and the Reset button calls it again. The
 * constructor puts a quarter turn about the Y axis into trafo.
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

public class Spirale  extends AbstractNotebook {
	private static final double E=java.lang.Math.E;
	
	/**
	 * These defaults equal what the sliders give at their initial positions: c = 0, h = 1, nu =
	 * -4.
	 */
	private double c=0.0;
	private double h=1.0;
	private double nu=-4.0;

	public Spirale() {
		MatrixBuilder.euclidean().rotateY(Math.PI/2.0).assignTo(trafo);
	}
	public void evaluate(double u, double v) {

		x=(Cos(u)*Cosh(v)*Sech(h)+Power(E,h)*Sin(c-u*(1+nu)+u*Tanh(h))*Sinh(v*(1+nu-Tanh(h)))/(2*(1+nu)*Cosh(h)-2*Sinh(h))
			+Sin(c+u-u*nu+u*Tanh(h))*(-Cosh(h)+Sinh(h))*Sinh(v*(1-nu+Tanh(h)))/(2*(-1+nu)*Cosh(h)-2*Sinh(h)));
		
		y=(Cosh(v)*Sech(h)*Sin(u)*(-2+Power(nu,2)+Power(nu,2)*Cosh(2*h)-2*nu*Sinh(2*h))
			+Power(E,h)*Cos(c-u*(1+nu)+u*Tanh(h))*((-1+nu)*Cosh(h)-Sinh(h))*Sinh(v*(1+nu-Tanh(h)))
			+Cos(c+u-u*nu+u*Tanh(h))*((1+nu)*Cosh(h)-Sinh(h))*Sinh(v*(1-nu+Tanh(h)))/Power(E,h))
			/(-2+Power(nu,2)+Power(nu,2)*Cosh(2*h)-2*nu*Sinh(2*h));
		
		z=(Cos(c-u*nu+u*Tanh(h))*Sinh(v*(nu-Tanh(h)))+u*Sinh(h)*(-nu+Tanh(h)))
			/(-(nu*Cosh(h))+Sinh(h));


		// If any coordinate is NaN, the parameter point is rejected with an exception rather than
		// returned as a NaN vertex.
		if (Double.isNaN(x)||Double.isNaN(y)||Double.isNaN(z))
			throw new RuntimeException("Illegal parameters");
	}

	@Override
	public void initialize() {
		domPanel.setSymmetricInV(true);
		domPanel.setUAbsolut(6.283);
		domPanel.setVAbsolut(.5);
		// Setting a slider to a different value fires its listener, once getControlPanel has
		// attached one, and that recomputes h, c or nu from these positions.
		hSlider.setValue(100);
		cSlider.setValue(100);
		nuSlider.setValue(200);
		domPanel.setULineSize(6);
		domPanel.setUMin(-6.283);
		domPanel.setUMax(6.283);
		domPanel.setVMin(-.8/2);
		domPanel.setVMax(.8/2);
		domPanel.setVLineSize(15);

		domPanel.DisableSlider(true,true, true, true);
	}
	
	/**
	 * Field initializers run before the constructor body, so these sliders already exist when
	 * initialize or getControlPanel use them.
	 */
	final JSlider cSlider=new JSlider(0,400,100);
	final JSlider nuSlider=new JSlider(100,1100,200);
	final JSlider hSlider=new JSlider(80,500,100);
	
	@Override
	public JPanel getControlPanel() {
		JPanel ret=new JPanel(new GridLayout(4,1));
		cSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Maps the slider's 0..400 to c in -1..3, so the initial 100 gives c = 0.
				c=(double)(cSlider.getValue()-100)/100;
				fireChange();
			}
		});
		nuSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Maps 100..1100 to nu in -5..5, so 200 gives -4.
				nu=(double)(nuSlider.getValue()-600)/100;
				fireChange();
			}});
		hSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Maps 80..500 to h in 0.8..5.
				h=(double)hSlider.getValue()/100;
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
		p1.add(cSlider);
		ret.add(p1);
		JPanel p2 = new JPanel(new FlowLayout());
		p2.add(new JLabel("n:"));
		p2.add(nuSlider);
		ret.add(p2);
		JPanel p3 = new JPanel(new FlowLayout());
		p3.add(new JLabel("o:"));
		p3.add(hSlider);
		ret.add(p3);
		ret.add(Button1);
		return ret;
	}
}
