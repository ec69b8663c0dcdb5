/*
 * Sets up a CMC torus immersion with symmetric spectral data. The period matrix has equal diagonal
 * entries and equal off-diagonal entries, and U, S and A come in conjugate-like pairs. Updates are
 * held back by performUpdate while the setters run, then one update() is made. The lengths derive
 * from getY(), and the period vectors are the unit axes.
 */
package prinelix.ws06.wente;

import cmc.CMCTorusImmersionR3;

import de.jtem.blas.ComplexMatrix;
import de.jtem.blas.ComplexVector;
import de.jtem.mfc.field.Complex;

public class WenteTorusImmersionR3 extends CMCTorusImmersionR3 {

	public WenteTorusImmersionR3(){
		
		performUpdate=false;
		
		// Setting of omegaInf
		Complex omegaInf=new Complex(1.80762,0);
		// 1.80762 times −i gives omegaInf = −1.80762i.
		omegaInf.assignTimes(new Complex(0,-1.0));
		setOmegaInf(omegaInf);
		
		setOmegaInfPrime(new Complex(0,0));

		// period matrix
		ComplexMatrix mat=new ComplexMatrix(2);
		mat.set(0, 0,new Complex(-3.996246,0));
		mat.set(1, 1,new Complex(-3.996246,0));
		mat.set(0, 1,new Complex(-1.767355,1*Math.PI));
		mat.set(1, 0,new Complex(-1.767355,1*Math.PI));
		setPeriodMatrix(mat);
		
		
		// setting positiom
		ComplexVector U=new ComplexVector(2);
		U.set(0, new Complex(-2.010476,1.570796));
		U.set(1, new Complex(-2.010476,-1.570796));
		setU(U);

		// setting feet
		ComplexVector S=new ComplexVector(2);
		S.set(0, new Complex(0,0.326615));
		S.set(1, new Complex(0,-0.326615));
		setS(S);
		
		// setting  feet generator
		ComplexVector A=new ComplexVector(2);
		A.set(0, new Complex(1.355781, 0.701168));
		A.set(1, new Complex(1.355781, -0.701168));
		// Each entry is multiplied by −i; (a+bi)(−i) = b−ai, so the first entry becomes
		// 0.701168−1.355781i.
		A.assignTimes(new Complex(0,-1));
		setA(A);
			
		performUpdate=true;
		update();
	}
	
	public double getXlength(){
		return getY().re;
	}
	
	public double getYlength(){
		// The y length is twice the imaginary part of getY(); an imaginary part of 0.5 gives 1.0.
		return 2*getY().im;
	}
	
	public double[] getFirstPeriodVector(){
		return new double[]{1,0};
	}
	
	public double[] getSecondPeriodVector(){
		return new double[]{0,1};
	}
}
