/*
 * Static formulas for one time step of a discrete top. calculate_mkplusone advances the angular
 * momentum m, calculate_akplusone rotates the axis a about the new m, and calculate_gkplusone
 * composes the orientation quaternion from the old and new axes and the new momentum.
 * calculate_wkReal3 gives the angular velocity from m and a, and quaternionToRotationMatrix turns
 * an orientation into a 4×4 matrix, normalizing its quaternion in place. aktest measures a
 * residual over three consecutive axes.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.math.MatrixBuilder;
import de.jreality.math.Quaternion;
import de.jreality.math.Rn;
import de.jtem.mfc.vector.Real3;

// helper class for the time stepping etc.
// all static; no constructor

public class DiscreteLagrangeTop {

	// calculates new angular momentum vector with explicit Euler method
	public static Real3 calculate_mkplusone (Real3 ak, Real3 mk, Real3 p, double epsilon){
		Real3 mkplusone = new Real3();
		// m_{k+1} = m_k + epsilon·(p × a_k); with p = (0,0,1), a_k = (1,0,0) and epsilon 0.1 the
		// increment is (0, 0.1, 0).
		mkplusone.assignCrossProduct(p, ak);
		mkplusone.assignTimes(epsilon);
		mkplusone.assignPlus(mk);
		return mkplusone;
	}
	
	// calculates new vertical axis with constant turning angle
	public static Real3 calculate_akplusone (Real3 ak, Real3 mkplusone, double epsilon){
		Real3 akplusone = new Real3();
		double[] mkplusoneArray = new double[3];
		mkplusoneArray[0] = mkplusone.x; mkplusoneArray[1] = mkplusone.y; mkplusoneArray[2] = mkplusone.z;
		double[] akArray = new double[3];
		akArray[0] = ak.x; akArray[1] = ak.y; akArray[2] = ak.z;
		// phi first holds cos of half the turning angle, 1/√(1 + eps²|m|²); with eps·|m| = 1 it is
		// 1/√2, giving a turn of 2·acos(1/√2) = π/2. The clamps keep acos defined if rounding
		// pushes the value just outside [-1, 1].
		double phi = 1/(Math.sqrt(1 + epsilon*epsilon*(mkplusone.normSquared())));
		if(phi > 1){phi = 1;}
		if(phi < -1){phi = -1;}
		phi = 2*Math.acos(phi);
		double[] minusmkplusoneArray = new double[3];
		Rn.negate(minusmkplusoneArray, mkplusoneArray);
		double[] akplusoneArray = new double[3];
		// The axis ak is rotated by phi about the direction of m_{k+1}.
		akplusoneArray = (MatrixBuilder.euclidean().rotate(phi, mkplusoneArray).getMatrix().multiplyVector(akArray));
		akplusone.setX(akplusoneArray[0]); akplusone.setY(akplusoneArray[1]); akplusone.setZ(akplusoneArray[2]);
		return akplusone;
	}
	
	// calculates the group element for change from time step k to time step k+1
	// the update quaternion wk is multiplied onto gk and the product is returned
	public static Quaternion calculate_gkplusone (Real3 ak, Real3 akplusone, Real3 mkplusone, Quaternion gk, double eps, double c, double alpha){
		Real3 mkplusonedummy = new Real3(mkplusone);
		Real3 akplusonedummy = new Real3(akplusone);
		Real3 xik2 = new Real3();
		// The divisions by 1 + ak·akplusone require the two axes not to be opposite, since for
		// opposite unit axes that denominator is zero.
		xik2 = mkplusonedummy.plus((akplusonedummy.plus(ak)).times(c*(1 - alpha)/(alpha*(1+ Real3.dotProduct(ak, akplusone)))));
		Real3 xik = new Real3(ak);
		xik.assignPlus(akplusone);
		xik.assignTimes(c/alpha);
		Real3 akcross = new Real3(0,0,0);
		akcross.assignCrossProduct(ak, akplusone);
		akcross.assignTimes(2/eps);
		xik.assignPlus(akcross);
		xik.assignTimes(1/(1+Real3.dotProduct(ak, akplusone)));
		Quaternion wk = new Quaternion();
		// wk starts as (1, eps·xik2) and is then scaled by √(2(1 + ak·akplusone)/(1 +
		// eps²c²/(4α²)))/2; for equal unit axes that scale reduces to 1/√(1 + eps²c²/(4α²)).
		wk.setValue(1, eps*xik2.getX(), eps*xik2.getY(), eps*xik2.getZ());
		Quaternion.times(wk, (Math.sqrt((2*(1+Real3.dotProduct(ak, akplusone)))/(1+eps*eps*c*c/(4*alpha*alpha)))/2.0), wk);
		Quaternion gkplusone = new Quaternion();
		// The update is applied on the left, so gkplusone = wk·gk.
		Quaternion.times(gkplusone, wk, gk);
		return gkplusone;
	}
	
	// calculates the angular velocity in real 3 space
	public static Real3 calculate_wkReal3(Real3 mk, Real3 ak, double alpha) {
		// w = m + ((m·a)(1 - alpha)/alpha)·a; with alpha 0.5 the factor is m·a, so w = m + (m·a)a.
		Real3 wk = new Real3(ak);
		wk.assignTimes((Real3.dotProduct(mk, ak))*(1 - alpha)/alpha);
		wk.assignPlus(mk);
		return wk;
	}

	// sets up rotation matrix from quaternion
	public static double [] quaternionToRotationMatrix(double[] rot, Quaternion qt) {
		// A null rot gets a new 16-entry array, while one that is passed in is overwritten and
		// returned.
		if (rot == null) {
			rot = new double[16];
		}
		Rn.setToValue(rot, 0);
		Quaternion.normalize(qt, qt);
		
		// Row-major 4×4 with the rotation in the upper-left 3×3 and no translation; the identity
		// quaternion gives the identity matrix.
		rot[0] = qt.re * qt.re + qt.x * qt.x - qt.y * qt.y - qt.z * qt.z;
		rot[1] = 2.0 * (-qt.re * qt.z + qt.x * qt.y);
		rot[2] = 2.0 * ( qt.re * qt.y + qt.x * qt.z);
		rot[4] = 2.0 * ( qt.re * qt.z + qt.y * qt.x);
		rot[5] = qt.re * qt.re - qt.x * qt.x + qt.y * qt.y - qt.z * qt.z;
		rot[6] = 2.0 * ( -qt.re * qt.x + qt.y * qt.z);
		rot[8] = 2.0 * ( -qt.re * qt.y + qt.x * qt.z);
		rot[9] = 2.0 * ( qt.re * qt.x + qt.y * qt.z);
		rot[10] = qt.re * qt.re - qt.x * qt.x - qt.y * qt.y + qt.z * qt.z;
		rot[15] = 1.0;
		return rot;
	}


	// test for the vertical axis direction variable
	public static double aktest (Real3 akminusone, Real3 ak, Real3 akplusone, Real3 p, double eps, double c){
		// Returns the Euclidean norm of the residual assembled below, so the result is never
		// negative.
		Real3 failure = new Real3(akplusone);
		Real3 dummy = new Real3(akminusone);
		Real3 akminusonedummy = new Real3(akminusone);
		Real3 akdummy = new Real3(ak);
		failure.assignTimes(2/(1 + akdummy.dot(akplusone)));
		dummy.assignTimes(2/(1 + akminusonedummy.dot(ak)));
		dummy.assignPlus(failure);
		failure.assignCrossProduct(ak, dummy);
		dummy.assignCrossProduct(p, ak);
		dummy.assignTimes(eps*eps);
		failure.assignMinus(dummy);
		dummy.assign(akplusone);
		dummy.assignPlus(ak);
		akdummy = ak;
		dummy.assignTimes(1/(1 + akdummy.dot(akplusone)));
		Real3 dummy2 = new Real3(ak);
		dummy2.assignPlus(akminusone);
		akminusonedummy = akminusone;
		dummy2.assignTimes(1/(1 + akminusonedummy.dot(ak)));
		dummy.assignMinus(dummy2);
		dummy.assignTimes(eps*c);
		failure.assignPlus(dummy);
		return failure.norm();
	}
	
}
