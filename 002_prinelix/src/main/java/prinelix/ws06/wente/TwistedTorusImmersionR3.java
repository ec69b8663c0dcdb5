/*
 * Sets up a constant mean curvature torus immersion in R3 from fixed spectral data: omegaInf, a
 * symmetric 2×2 period matrix, the position vector U, the feet S and the feet generator A.
 * performUpdate stays false while the setters run and becomes true just before one explicit
 * update(). The getters then report lengths taken from getY() with fixed offsets, and two
 * hard-coded period vectors.
 */
package prinelix.ws06.wente;

import cmc.CMCTorusImmersionR3;

import de.jtem.blas.ComplexMatrix;
import de.jtem.blas.ComplexVector;
import de.jtem.mfc.field.Complex;

public class TwistedTorusImmersionR3 extends CMCTorusImmersionR3{

	public TwistedTorusImmersionR3(){
		performUpdate=false;

		setOmegaInf(new Complex(-0.739,-1.356));
		
		setOmegaInfPrime(new Complex(0,0));

		// period matrix
		ComplexMatrix mat=new ComplexMatrix(2);
		mat.set(0, 0,new Complex(-3.483,0));
		mat.set(1, 1,new Complex(-5.828,0));
		// The two off-diagonal entries are equal, so the period matrix is symmetric.
		mat.set(0, 1,new Complex(2.05,-1*Math.PI));
		mat.set(1, 0,new Complex(2.05,-1*Math.PI));
		setPeriodMatrix(mat);

		// Setting position
		ComplexVector U=new ComplexVector(2);
		U.set(0,new Complex(1.969,Math.PI/2));
		U.set(1,new Complex(0.873,-Math.PI/2));
		setU(U);

		// setting feet
		ComplexVector S=new ComplexVector(2);
		S.set(0, new Complex(0,0.166));
		S.set(1, new Complex(0,1.085));
		setS(S);
		
		// setting  feet generator
		ComplexVector A=new ComplexVector(2);
		A.set(0, new Complex(1.095,0.560));
		A.set(1, new Complex(-1.304,0.506));
		setA(A);

		performUpdate=true;
		update();
		
	}
	
	public double getXlength(){
		// The length is twice the real part of getY() plus a fixed offset; for example, a real
		// part of 1.0 gives 2.1215.
		return 2*getY().re+0.1215;
	}

	public double getYlength(){
		return getY().im-0.128;
	}
	
	public double[] getFirstPeriodVector(){
		return new double[]{1.0051936,  -0.1973296};
	}
	
	public double[] getSecondPeriodVector(){
		return new double[]{0.019352,  0.885};
	}
	
}
