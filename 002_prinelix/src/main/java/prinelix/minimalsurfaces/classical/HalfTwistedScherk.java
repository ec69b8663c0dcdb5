/*
 * Builds a surface patch from a closed-form map of (u, v), plus eleven rigid copies. The first
 * three are a half turn about the y axis, a half turn about the x axis, and both turns together.
 * The remaining eight are the bare shifts by π and by −π along z, and each of those shifts applied
 * after the three turns. initialize sets the u and v ranges, and Reset reruns it.
 */
package prinelix.minimalsurfaces.classical;

import de.jreality.math.Matrix;
import de.jreality.math.MatrixBuilder;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import prinelix.minimalsurfaces.AbstractNotebook;

public class HalfTwistedScherk extends AbstractNotebook {

	public HalfTwistedScherk() {
		super();
		Matrix[] mArray = new Matrix[11];
		
		mArray[0] = MatrixBuilder.euclidean().rotate(Math.PI, 0, 1, 0).getMatrix();
		mArray[1] = MatrixBuilder.euclidean().rotate(Math.PI, -1, 0, 0).getMatrix();
		// Applies the y half turn first, then the x half turn.
		mArray[2] = MatrixBuilder.euclidean().rotate(Math.PI, -1, 0, 0).times(mArray[0]).getMatrix();
		
		
		mArray[3] = MatrixBuilder.euclidean().translate(0, 0, Math.PI).getMatrix();
		mArray[4] = MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(mArray[0]).getMatrix();
		mArray[5] = MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(mArray[1]).getMatrix();
		mArray[6] = MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(mArray[2]).getMatrix();
		
		mArray[7] = MatrixBuilder.euclidean().translate(0, 0, -Math.PI).getMatrix();
		mArray[8] = MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(mArray[0]).getMatrix();
		mArray[9] = MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(mArray[1]).getMatrix();
		mArray[10] = MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(mArray[2]).getMatrix();

		setCopies(mArray);
	}
	
	public void evaluate(double u,double v) {
		// tmp1 and tmp2 are the cosine and sine parts of w = (2·e^u·(cos v + cosh u))^0.25 at half
		// the ArcTan angle. The base is never negative, because cosh u ≥ 1 ≥ −cos v.
		double tmp1=Power(2, 0.25) * Cos(0.5 * ArcTan(1 + Power( E, u)* Cos( v),Power( E, u )* Sin( v) ))* Power( Power(E, u )* (Cos(v) + Cosh( u ) ),0.25 );
		double tmp2 = Power( 2, 0.25 )* Power( Power( E, u )* (Cos(v) + Cosh(u)),0.25) * Sin(0.5 * ArcTan(1 + Power(E, u)*Cos( v), Power(E, u )* Sin(v)));
		x=tmp2/2;
		// With w = tmp1 + i·tmp2, the two logs are ln|w − 1|² and ln|w + 1|². So y = (−2·Re w +
		// ln|w + 1|² − ln|w − 1|²)/4.
		y=(-2*tmp1-Log(Power(-1+tmp1,2)+Power(tmp2,2))+Log(Power(1+tmp1,2)+Power(tmp2,2)))/4;
		// The ArcTan arguments are the real and imaginary parts of w² − 1.
		z=-ArcTan(-1+Power(tmp1,2)-Power(tmp2,2),2*tmp1*tmp2)/2;
	}

	@Override
	public void initialize() {
		domPanel.setULineSize(25);
		domPanel.setUMin(-3.613749514110607);
		domPanel.setUMax(2.937085895433552);
		domPanel.setUAbsolutMin(-6.8);
		domPanel.setUAbsolutMax(4.0);
		
		domPanel.setVMin(0.00);
		domPanel.setVMax(Math.PI);
		domPanel.setVLineSize(25);
		domPanel.setVAbsolut(3.5);
		domPanel.DisableSlider(true, true, false, false);
	}

	@Override
	public JPanel getControlPanel() {
		JPanel p = new JPanel(new GridLayout(3,1));
		
		JButton resetButton=new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			  initialize();
		  }
		});
		
		JPanel resetPanel = new JPanel(new FlowLayout());
		resetPanel.add(resetButton);
		p.add(resetPanel);
		return p;
	}
}
