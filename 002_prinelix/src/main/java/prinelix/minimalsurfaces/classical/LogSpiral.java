/*
 * Computes a surface point (x, y, z) from parameters (u, v) using two shape constants, a and b,
 * which the user sets with two sliders. getControlPanel wires each slider to its constant and
 * calls fireChange after every move. The Reset button re-runs initialize, which restores the
 * parameter domain and moves the sliders back to the positions that give a = 5 and b = 0.1. The
 * constructor stores a quarter turn about the x axis in trafo once, when the object is built.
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

public class LogSpiral extends AbstractNotebook {

  /**
   * Equals the value aSlider yields at position 500, which initialize sets: 500 / 100 = 5.
   */
  double a=5;
  /**
   * Equals the value bSlider yields at position 100: 100 / 1000 = 0.1.
   */
  double b=0.1;

  /**
   * The position divided by 100 gives a, so positions 0 to 700 span a = 0 to 7. The start position
   * of 10 (a = 0.1) is replaced when initialize sets 500.
   */
  final JSlider aSlider=new JSlider(0,700,10);
  /**
   * The position divided by 1000 gives b, so b stays between 0.1 and 0.2. Keeping b > 0 keeps both
   * denominators in evaluate nonzero.
   */
  final JSlider bSlider=new JSlider(100,200,100);

  public LogSpiral() {
    MatrixBuilder.euclidean().rotateX(Math.PI/2.0).assignTo(trafo);
  }

  public void initialize(){
    domPanel.setSymmetricInV(true);
    domPanel.setUAbsolut(25);
    domPanel.setVAbsolut(.2);
    // setValue fires the slider's listeners only when the position actually changes. So once
    // getControlPanel has attached them, a reset also updates a and b and calls fireChange. Before
    // that, it only moves the slider.
    aSlider.setValue(500);
    bSlider.setValue(100);
    domPanel.setULineSize(10);
    domPanel.setUMin(-12.5);
    domPanel.setUMax(20);
    domPanel.setVMin(-.2);
    domPanel.setVMax(.2);
    domPanel.setVLineSize(10);
    domPanel.DisableSlider(true,true,true,true);
  }

  public JPanel getControlPanel(){
    final JPanel ret = new JPanel(new GridLayout(3,1));
    bSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e){
        // Dividing by 1000.0 rather than 1000 avoids integer division, which would truncate b to
        // 0.
        b=bSlider.getValue()/1000.0;
        fireChange();
      }
    });
    aSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e){
        a=aSlider.getValue()/100.0;
        fireChange();
      }
    });
    JButton Button1=new JButton("Reset");
    Button1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        initialize();
      }
    });

    JPanel p1 = new JPanel(new FlowLayout());
    p1.add(new JLabel("m:"));
    p1.add(aSlider);
    ret.add(p1);

    JPanel p2 = new JPanel(new FlowLayout());
    p2.add(new JLabel("n:"));
    p2.add(bSlider);
    ret.add(p2);

    JPanel p3 = new JPanel(new FlowLayout());
    p3.add(Button1);
    ret.add(p3);
    return ret;
  }

  public void evaluate(double u, double v) {
    // The shared denominator equals ((a - 1)² + b²)((a + 1)² + b²), which is zero only at a = 1, b
    // = 0. With b ≥ 0.1 it stays positive. For a = 5 and b = 0.1 it is 16.01 · 36.01 ≈ 576.5.
    x = Power(E,(b*u))*(Sinh(v)*(Cos(b*v)*Cosh(a*v)*(a*Cos(a*u)*(b* (1 + Power(a,2) + Power(b,2))*Cos(u) + (1 - Power(a,2) + Power(b,2))*Sin(u)) - ((Power(a,2)*(-1 + Power(b,2)) + Power(1 + Power(b,2),2))*Cos(u) - 2*Power(a,2)*b*Sin(u))*Sin(a*u)) + Sin(b*v)*((Power(a,4) + 2*Power(a,2)* (-1 + Power(b,2)) + Power(1 + Power(b,2),2))*Sin(u) + (Cos(a*u)*((Power(a,2)*(-1 + Power(b,2)) +Power(1 + Power(b,2),2))*Cos(u) - 2*Power(a,2)*b*Sin(u)) + a*(b*(1 + Power(a,2) + Power(b,2))* Cos(u) +(1 - Power(a,2) + Power(b,2))*Sin(u))*Sin(a*u))*Sinh(a*v))) + Cosh(v)*(Cosh(a*v)* (a*Cos(a*u)*((-1 + Power(a,2) - Power(b,2))*Cos(u) +b*(1 + Power(a,2) + Power(b,2))*Sin(u)) - (2*Power(a,2)*b*Cos(u) + (Power(a,2)*(-1 + Power(b,2)) +Power(1 + Power(b,2),2))*Sin(u))* Sin(a*u))* Sin(b*v) + Cos(b*v)*((Power(a,4) + 2*Power(a,2)*(-1 + Power(b,2)) +Power(1 + Power(b,2),2))*Cos(u) - (Cos(a*u)*(2*Power(a,2)*b*Cos(u) +(Power(a,2)*(-1 + Power(b,2)) +Power(1 + Power(b,2),2))*Sin(u)) + a*((-1 + Power(a,2) - Power(b,2))* Cos(u) + b*(1 + Power(a,2) +Power(b,2))*Sin(u))*Sin(a*u))*Sinh(a*v)))) / (Power(a,4) + 2*Power(a,2)* (-1 + Power(b,2)) +Power(1 + Power(b,2),2));
    y = Power(E,(b*u))*(Cosh(v)*(Cosh(a*v)*(a*Cos(a*u)*(-(b*(1 + Power(a,2) + Power(b,2))*Cos(u)) + (-1 + Power(a,2) - Power(b,2))*Sin(u)) + ((Power(a,2)*(-1 +Power(b,2)) + Power(1 + Power(b,2),2))*Cos(u) - 2*Power(a,2)*b*Sin(u))*Sin(a*u))*Sin(b*v) + Cos(b*v)*((Power(a,4) + 2*Power(a, 2)*(-1 + Power(b,2)) + Power(1 + Power(b,2),2))*Sin(u) + (Cos(a*u)*((Power(a,2)*(-1 + Power(b,2)) + Power(1 + Power(b,2),2))*Cos(u) - 2*Power(a,2)*b*Sin(u)) + a*(b*(1 + Power(a,2) +Power(b,2))*Cos(u) + (1 - Power(a,2) + Power(b,2))*Sin(u))*Sin(a*u))*Sinh(a*v))) + Sinh(v)*(Cos(b*v)*Cosh(a*v)*(a*Cos(a*u)*((-1 +Power(a, 2) - Power(b,2))*Cos(u) + b*(1 + Power(a,2) + Power(b,2))*Sin(u)) -(2*Power(a,2)*b*Cos(u) + (Power(a,2)*(-1 + Power(b,2)) + Power(1 + Power(b,2),2))* Sin(u))*Sin(a*u)) + Sin(b*v)*((-Power(a,4) - 2*Power(a,2)*(-1 +Power(b,2)) - Power(1 + Power(b,2),2))*Cos(u) + (Cos(a*u)*(2*Power(a,2)*b*Cos(u) + (Power(a,2)*(-1 + Power(b, 2)) +Power(1 + Power(b,2),2))*Sin(u)) + a*((-1 + Power(a,2) -Power(b,2))*Cos(u) + b*(1 + Power(a,2) + Power(b,2))*Sin(u))*Sin(a*u))*Sinh(a*v)))) / (Power(a,4) + 2*Power(a,2)*(-1 + Power(b,2)) +Power(1 + Power(b,2),2));
    // The denominator a² + b² is at least 0.01 because b never drops below 0.1.
    z = Sqrt(1 + Power(b,2))*Power(E,(b*u))*(Cosh(a*v)*(b*Cos(a*u) + a*Sin(a*u))*Sin(b*v) + Cos(b*v)*(a*Cos(a*u) - b*Sin(a* u))*Sinh(a*v)) / (Power(a,2) + Power(b,2));
  }
}
