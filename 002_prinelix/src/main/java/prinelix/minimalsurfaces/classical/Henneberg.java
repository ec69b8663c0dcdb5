/*
 * Maps (u, v) to x = cos 2u·cosh 2v, with y and z built from terms in u, 3u, v and 3v. initialize
 * sets u symmetric in (−3.141, 3.141) and v in (0.1, 1), and Reset reruns it.
 */
package prinelix.minimalsurfaces.classical;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import prinelix.minimalsurfaces.AbstractNotebook;

/*
* The evaluation describes the Henneberg surface
*
*******/
public class Henneberg extends AbstractNotebook {

	public void evaluate(double u,double v) {
		x = Cos(2*u)*Cosh(2*v);
		y = -(Sin(u)*Sinh(v))-Sin(3*u)*Sinh(3*v)/3;
		// Worked point: u = 0, v = 0.1 gives x ≈ 1.020, y = 0, and z ≈ −0.1002 + 0.1015 ≈ 0.0013.
		z = -(Cos(u)*Sinh(v))+Cos(3*u)*Sinh(3*v)/3;
	}

	@Override
	public void initialize() {
		domPanel.setVLineSize(6);
		domPanel.setVAbsolutMin(0);
		domPanel.setVAbsolutMax(1.1);
		domPanel.setUAbsolut(3.141);
		domPanel.setVMin(0.1);
		domPanel.setVMax(1);
		
		domPanel.setUMin(-3.141);
		domPanel.setUMax(3.141);
		domPanel.setSymmetricInU(true);
		domPanel.setULineSize(6);
		domPanel.DisableSlider(true, true, true, true);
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
