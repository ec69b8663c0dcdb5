/*
 * Maps (u, v) to a surface whose order is set by a, an integer from 1 to 4 chosen on aSlider.
 * evaluate throws when a coordinate is NaN, and initialize sets the u and v ranges. The slider
 * listener updates a and calls fireChange.
 */
package prinelix.minimalsurfaces.classical;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prinelix.minimalsurfaces.AbstractNotebook;

/*
* The evaluation describes the Higher Enneper surface
*******/
public class HigherEnneper extends AbstractNotebook {
	/**
	 * Static, so every HigherEnneper instance shares one value of a.
	 */
	private static double a=1.0;

	public void evaluate(double u,double v) {
	   x = (v*(Cos(u) + 2*a*Cos(u) - Power(v, 2*a)*Cos(u + 2*a*u)))/(2 + 4*a);
	   y = -((v*(Sin(u) + 2*a*Sin(u) + Power(v, 2*a)*Sin(u + 2*a*u)))/(2 + 4*a));
	   // Worked point with a = 1, u = 0, v = 1: x = (1 + 2 − 1)/6 ≈ 0.333, y = 0, z = 0.5.
	   z = (Power(v, 1 + a)*Cos((1 + a)*u))/(1 + a);
	   if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z))
			throw new RuntimeException("Illegal parameters");
	}

	@Override
	public void initialize () {
		domPanel.setUAbsolut(3.141);
		domPanel.setVAbsolut(1.7);
		domPanel.setVLineSize(20);
		domPanel.setVMin(0);
		domPanel.setVMax(1.41421);
		
		domPanel.setUMin(-3.141);
		domPanel.setUMax(3.141);
		domPanel.setULineSize(6);
		domPanel.DisableSlider(true, true, true, true);
	}

	final JSlider aSlider=new JSlider(1,4,1);
	
	@Override
	public JPanel getControlPanel() {
		JPanel p = new JPanel(new GridLayout(3,1));
		
		JButton resetButton=new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			  initialize();
		  }
		});
		
		aSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The integer slider value becomes a directly, so 2a stays an integer.
				a=aSlider.getValue();
				fireChange();
			}
		});
		
		JPanel resetPanel = new JPanel(new FlowLayout());
		resetPanel.add(resetButton);
		p.add(aSlider);
		p.add(resetPanel);
		return p;
	}
}
