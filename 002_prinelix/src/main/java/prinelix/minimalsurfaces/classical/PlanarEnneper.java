/*
 * Computes a surface point from an angle t and a shifted radius r, and offers a Reset button that
 * re-runs initialize.
 */
package prinelix.minimalsurfaces.classical;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import prinelix.minimalsurfaces.AbstractNotebook;

public class PlanarEnneper extends AbstractNotebook {

  public void evaluate(double t, double r) {
      // Shifting by 0.8 maps the v domain of -0.4 to 0.4 onto r = 0.4 to 1.2, which keeps r away
      // from 0, where x and y divide by 10r. For example, t = 0 and v = 0.2 give r = 1, so x =
      // -0.6, y = 0 and z = 0.5.
      r = r+ 0.8;// Radius um 0.8 verschieben

      x = -1 * ((5*Cos(t) + Power(r,6)*Cos(5*t))/(10*r));
      y = -1 * ((5*Sin(t) + Power(r,6)*Sin(5*t))/(10*r));
      z = Power(r,2)*Cos(2*t)/2;

  }

  public void initialize(){
     domPanel.setUAbsolut(3.141);
     domPanel.setVAbsolut(0.4);
     domPanel.setULineSize(7);
     domPanel.setUMin(-3.141);
     domPanel.setUMax(3.141);
     domPanel.setVMin(-0.4);
     domPanel.setVMax(0.4);
     domPanel.setVLineSize(10);
     domPanel.DisableSlider(true,true,true,true);
  }

  public JPanel getControlPanel(){
    JPanel ret=new JPanel(new GridLayout(3,1));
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
