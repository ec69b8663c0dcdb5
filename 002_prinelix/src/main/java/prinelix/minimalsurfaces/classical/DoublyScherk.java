/*
 * Builds a periodic surface patch from a closed-form map of (u, v), plus 31 rigid motions that
 * place further copies of it. The constructor composes the motions once and passes them to
 * setCopies. evaluate writes x, y and z for each (u, v). initialize sets the domain on domPanel,
 * and the Reset button in getControlPanel reruns initialize.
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

public class DoublyScherk extends AbstractNotebook {

	public DoublyScherk() {
		super();
		// Indices 0 to 6 hold seven base motions. Three blocks of eight follow, one for each
		// translation by 2π: along y, along x and y, and along x. That gives 7 + 3·8 = 31.
		Matrix[] mArray = new Matrix[31];
		
		mArray[0] = MatrixBuilder.euclidean().rotate(Math.PI, 1, -1, 0).getMatrix();
		// Reflection in x = 0, the plane through the three given points. Let R be the half turn
		// above, A this reflection and B the reflection in y = 0. Then indices 0 to 6 hold R, A,
		// AR, B, BR, BA and BAR.
		mArray[1] = MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{0,1,0},new double[]{0,0,1}).getMatrix();
		// times multiplies on the right, so mArray[0] acts first and the reflection after it.
		mArray[2] = MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{0,1,0},new double[]{0,0,1}).times(mArray[0]).getMatrix();
		mArray[3] = MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0},new double[]{0,0,1}).getMatrix();
		mArray[4] = MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0},new double[]{0,0,1}).times(mArray[0]).getMatrix();
		mArray[5] = MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0},new double[]{0,0,1}).times(mArray[1]).getMatrix();
		mArray[6] = MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0},new double[]{0,0,1}).times(mArray[2]).getMatrix();
		
		// Each block is the bare shift, followed by the shift times mArray[0] through mArray[6].
		// So a copy's index is 7 + 8·block + offset; for example, mArray[12] is block 0, offset 5,
		// which is the y shift of BR.
		mArray[7] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).getMatrix();
		mArray[8] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).times(mArray[0]).getMatrix();
		mArray[9] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).times(mArray[1]).getMatrix();
		mArray[10] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).times(mArray[2]).getMatrix();
		mArray[11] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).times(mArray[3]).getMatrix();
		mArray[12] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).times(mArray[4]).getMatrix();
		mArray[13] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).times(mArray[5]).getMatrix();
		mArray[14] = MatrixBuilder.euclidean().translate(0, 2*Math.PI, 0).times(mArray[6]).getMatrix();
		
		mArray[15] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).getMatrix();
		mArray[16] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).times(mArray[0]).getMatrix();
		mArray[17] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).times(mArray[1]).getMatrix();
		mArray[18] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).times(mArray[2]).getMatrix();
		mArray[19] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).times(mArray[3]).getMatrix();
		mArray[20] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).times(mArray[4]).getMatrix();
		mArray[21] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).times(mArray[5]).getMatrix();
		mArray[22] = MatrixBuilder.euclidean().translate(2*Math.PI, 2*Math.PI, 0).times(mArray[6]).getMatrix();
		
		mArray[23] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).getMatrix();
		mArray[24] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).times(mArray[0]).getMatrix();
		mArray[25] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).times(mArray[1]).getMatrix();
		mArray[26] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).times(mArray[2]).getMatrix();
		mArray[27] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).times(mArray[3]).getMatrix();
		mArray[28] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).times(mArray[4]).getMatrix();
		mArray[29] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).times(mArray[5]).getMatrix();
		mArray[30] = MatrixBuilder.euclidean().translate(2*Math.PI, 0, 0).times(mArray[6]).getMatrix();
		setCopies(mArray);
	}
	
	public void evaluate(double u,double v) {
		
		// Two subterms recur throughout: θ = 0.5·ArcTan(sinh u/(cosh u − cos v), sin v/(cos v −
		// cosh u)) and r = ((cos v + cosh u)/(cosh u − cos v))^0.25. x is ArcTan(1 + sin θ/r, cos
		// θ/r) minus ArcTan(1 − sin θ/r, −cos θ/r).
		x =-ArcTan( 1 - Sin( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) / Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ), -( Cos( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) / Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ) ) ) + ArcTan( 1 + Sin( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) / Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ), Cos( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) / Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ) );
		
		// Uses the same θ and r, with cos θ·r and sin θ·r in place of sin θ/r and cos θ/r.
		y =-ArcTan( 1 - Cos( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) * Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ), -( Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ) * Sin( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) ) ) + ArcTan( 1 + Cos( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) * Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ), Power( ( Cos( v ) + Cosh( u ) ) / ( -Cos( v ) + Cosh( u ) ), 0.25 ) * Sin( 0.5 * ArcTan( Sinh( u ) / ( -Cos( v ) + Cosh( u ) ), Sin( v ) / ( Cos( v ) - Cosh( u ) ) ) ) );
		
		z =  u;
	}

	@Override
	public void initialize() {
		domPanel.setULineSize(20);
		domPanel.setUMin(0.0);
		domPanel.setUMax(4.0);
		domPanel.setUAbsolut(4.0);
		
		// Kept above 0 because at u = 0 and v = 0, cosh u − cos v = 1 − 1 = 0, and evaluate
		// divides by that term.
		domPanel.setVMin(0.0001);
		// This is π − 0.0001. At u = 0 and v = π, cos v + cosh u = 0 makes r = 0, and x divides by
		// r.
		domPanel.setVMax(3.141492653589793);
		domPanel.setVLineSize(28);
		domPanel.setVAbsolut(3.5);
		
		domPanel.DisableSlider(false, true, false, false);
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
