/*
 * Defines a test surface, the graph y = x·z traced by (v, u·v, u), with three extra copies: its
 * reflection in x = 0, a shift by π along z, and that shift applied after the reflection. The
 * constructor hands these to setCopies. initialize sets unit domains inside limits of −10 to 10,
 * and the Reset button reruns it.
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

public class Example extends AbstractNotebook {

	public Example() {
		super();
		Matrix[] mArray = new Matrix[3];
		mArray[0] = MatrixBuilder.euclidean().reflect(new double[]{0,0,0},new double[]{1,0,0},new double[]{0,0,1}).getMatrix();
		mArray[1] = MatrixBuilder.euclidean().translate(0,0,Math.PI).getMatrix();
		mArray[2] = MatrixBuilder.euclidean().translate(0,0,Math.PI).times(mArray[0]).getMatrix();
		setCopies(mArray);
	}
	
	/**
	 * Worked point: u = 0.5, v = 1 gives (1, 0.5, 0.5), and the reflection maps it to (−1, 0.5,
	 * 0.5).
	 */
	public void evaluate(double u,double v) {
		x = v;
		y = u*v;
		z = u;
	}

	@Override
	public void initialize() {
		domPanel.setULineSize(20);
		domPanel.setUMin(0.0);
		domPanel.setUMax(1.0 );
		domPanel.setUAbsolutMin(-10);
		domPanel.setUAbsolutMax(10);
		
		domPanel.setVLineSize(28);
		domPanel.setVMin(0.00);
		domPanel.setVMax(1.0);
		domPanel.setVAbsolutMin(-10);
		domPanel.setVAbsolutMax(10);
		domPanel.DisableSlider(false, false, false, true);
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
