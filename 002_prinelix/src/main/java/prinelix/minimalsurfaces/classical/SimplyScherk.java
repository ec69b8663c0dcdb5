/*
 * Builds a surface patch whose height z equals the first parameter. The constructor passes 23
 * rigid motions to setCopies to extend the patch into a larger piece. evaluate turns (r, t) into x
 * and y through a long closed formula, and initialize limits r to 0.0001 through 1.571 and t to 0
 * through 3. A Reset button re-runs initialize.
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

public class SimplyScherk extends AbstractNotebook {

  public SimplyScherk() {

    // Indices 0–6 hold seven base motions. Indices 7–14 hold the identity and those seven shifted
    // up by π, and indices 15–22 hold the same shifted down by π. The length 23 = 7 + 8 + 8 must
    // change if that scheme does.
    Matrix[]copies=new Matrix[23];
    // Reflects in the plane through the origin, (1, 0, 0) and (0, 0, 1), which is y = 0. It maps
    // (x, y, z) to (x, -y, z).
    copies[0] =MatrixBuilder.euclidean().reflect(new double[]{0,0,0}, new double[]{1,0,0}, new double[]{0,0,1}).getMatrix();
    // Reflects in the plane x = 0, mapping (x, y, z) to (-x, y, z).
    copies[1] =MatrixBuilder.euclidean().reflect(new double[]{0,0,0}, new double[]{0,1,0}, new double[]{0,0,1}).getMatrix();
    // Combining the two reflections maps (x, y, z) to (-x, -y, z), a half turn about the z axis.
    copies[2] =MatrixBuilder.euclidean().reflect(new double[]{0,0,0}, new double[]{0,1,0}, new double[]{0,0,1}).times(copies[0]).getMatrix();
    // A half turn about the axis through (1, 1, 0) maps (x, y, z) to (y, x, -z). Because the patch
    // has z = r between 0.0001 and 1.571, this copy and the three built from it (indices 4–6) fill
    // heights down to about -1.571.
    copies[3] =MatrixBuilder.euclidean().rotate(Math.PI, 1, 1, 0).getMatrix();
    copies[4] =MatrixBuilder.euclidean().rotate(Math.PI, 1, 1, 0).times(copies[0]).getMatrix();
    copies[5] =MatrixBuilder.euclidean().rotate(Math.PI, 1, 1, 0).times(copies[1]).getMatrix();
    copies[6] =MatrixBuilder.euclidean().rotate(Math.PI, 1, 1, 0).times(copies[2]).getMatrix();
    // Copies 0–6 span z from about -1.571 to 1.571, a band about π high. Shifting the band by π
    // places the next band, from about 1.571 to 4.712, end to end with it.
    copies[7] =MatrixBuilder.euclidean().translate(0, 0, Math.PI).getMatrix();
    copies[8] =MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(copies[0]).getMatrix();
    copies[9] =MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(copies[1]).getMatrix();
    copies[10]=MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(copies[2]).getMatrix();
    copies[11]=MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(copies[3]).getMatrix();
    copies[12]=MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(copies[4]).getMatrix();
    copies[13]=MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(copies[5]).getMatrix();
    copies[14]=MatrixBuilder.euclidean().translate(0, 0, Math.PI).times(copies[6]).getMatrix();
    // Mirrors indices 7–14 downward, placing a band from about -4.712 to -1.571.
    copies[15]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).getMatrix();
    copies[16]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(copies[0]).getMatrix();
    copies[17]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(copies[1]).getMatrix();
    copies[18]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(copies[2]).getMatrix();
    copies[19]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(copies[3]).getMatrix();
    copies[20]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(copies[4]).getMatrix();
    copies[21]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(copies[5]).getMatrix();
    copies[22]=MatrixBuilder.euclidean().translate(0, 0, -Math.PI).times(copies[6]).getMatrix();
    setCopies(copies);
  }


  public void evaluate(double r, double t) {
      // The recurring ratio -(Cos(2r) + Cosh(2t)) / (Cos(2r) - Cosh(2t)) equals (Cosh(2t) +
      // Cos(2r)) / (Cosh(2t) - Cos(2r)). It is never negative because Cosh(2t) ≥ 1 ≥ |Cos(2r)|, so
      // its 0.25 power is real. Each Log takes the square root of a sum of two squares.
      x = (Log(Sqrt(Power(-1 + Sqrt(2)*Cos(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) - Cosh(2*t)))/2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))),0.25) +Sin(2*r)/(Cos(2*r) - Cosh(2*t)),2) + Power(Sqrt(2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25)*Sin(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) -Cosh(2*t)))/2) - Sinh(2*t)/(Cos(2*r) - Cosh(2*t)),2))) - Log(Sqrt(Power(1 + Sqrt(2)*Cos(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) -Cosh(2*t)))/2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25) -Sin(2*r)/(Cos(2*r) - Cosh(2*t)),2) + Power(Sqrt(2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25)*Sin(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) -Cosh(2*t)))/2) + Sinh(2*t)/(Cos(2*r) - Cosh(2*t)),2)))) / (2 *Sqrt(2));
      y = (-Log(Sqrt(Power(-1 + Sqrt(2)*Cos(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) -Cosh(2*t)))/2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25),2) + Power(-1 +Sqrt(2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25)*Sin(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) - Cosh(2*t)))/2),2))) - Log(Sqrt(Power(1 + Sqrt(2)*Cos(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))),Sinh(2*t)/(Cos(2*r) - Cosh(2*t)))/2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) -Cosh(2*t))), 0.25),2) + Power(-1 + Sqrt(2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25)*Sin(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))),Sinh(2*t)/(Cos(2*r) - Cosh(2*t)))/2),2)))+ Log(Sqrt(Power(-1 + Sqrt(2)*Cos(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) - Cosh(2*t)))/2)* Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25),2) + Power(1 + Sqrt(2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) -Cosh(2*t))), 0.25)*Sin(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))), Sinh(2*t)/(Cos(2*r) -Cosh(2*t)))/2),2))) + Log(Sqrt(Power(1 + Sqrt(2)*Cos(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))),Sinh(2*t)/(Cos(2*r) - Cosh(2*t)))/2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))),0.25),2) + Power(1 + Sqrt(2)*Power(-((Cos(2*r) + Cosh(2*t))/(Cos(2*r) - Cosh(2*t))), 0.25)*Sin(ArcTan(-(Sin(2*r)/(Cos(2*r) - Cosh(2*t))),Sinh(2*t)/(Cos(2*r) - Cosh(2*t)))/2),2)))) / (2 *Sqrt(2));
      // Height equals the first parameter, so the r range of 0.0001 to 1.571 is also the patch's z
      // range, and the copies in the constructor are placed to match it.
      z = r;

  }

  public void initialize(){
    domPanel.setULineSize(20);
    // Starting just above 0 keeps out the point r = 0, t = 0. There Cos(2r) - Cosh(2t) = 0, and
    // every division in evaluate would be by zero.
    domPanel.setUMin(0.0001);
    // 1.571 is just above π/2. 2r then passes π slightly, but the denominator Cos(2r) - Cosh(2t)
    // stays near -2 rather than 0.
    domPanel.setUMax(1.571);
    domPanel.setUAbsolut(2);
    domPanel.setVMin(0);
    domPanel.setVMax(3);
    domPanel.setVLineSize(28);
    domPanel.setVAbsolut(3.5);
    domPanel.DisableSlider(false,false,false,true);
  }

  public JPanel getControlPanel(){
    JPanel ret = new JPanel(new GridLayout(3,1));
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
