package prinelix.ws06.boy;

import de.jreality.math.Rn;

/**
 * Applies a surface map to a given (x,y,z) set of coordinates
 * using a given inital surface and surface normal derivatives
 * 
 * represents a map of the form: S(u,v)+z*N(u,v)
 */

public abstract class SurfaceMap {
	/**
	 * Abstract method to provide an initial coordinate transform
	 * 
	 * @param u 
	 * @param v
	 * @return initial surface S(u,v)
	 */
	protected abstract double[] evaluate(double u, double v);
	
	/** 
	 * Creates the surface normal vector of the initial surface as 
	 * cross product of partial derivatives
	 * 
	 * Calculates normal with respect to u,v!
	 * 
	 * @param u 
	 * @param v 
	 */
	private double[] createNormal(double u, double v) {
		double[] derU = derivateU(u, v);
		double[] derV = derivateV(u, v);
		double[] normal = Rn.crossProduct(null, derU, derV);
		// Unit length, so z in map() is a true offset along the normal from S(u,v).
		Rn.normalize(normal, normal);
		return normal;
	}
	
	/**
	 * Takes first partial derivative of the initial surface with
	 * respect to parameter u 
	 * 
	 * @param u 
	 * @param v 
	 */
	protected double[] derivateU(double u, double v) {
		// Central difference with h = 1e-7. Dividing by (up - um) instead of 2h uses the spacing
		// that is actually representable after rounding, which differs slightly from 2e-7 for
		// large u.
		double h = Math.pow(10, -7);
		double up = u + h;
		double um = u - h;
		double[] derivative = new double[3];
		double[] evp = evaluate(up, v);
		double[] evm = evaluate(um, v);
		for (int i = 0; i < 3; i++)
			derivative[i] = (evp[i] - evm[i]) / (up - um);
		return derivative;
	}
	
	/**
	 * Takes first partial derivative of the initial surface with
	 * respect to parameter v 
	 * 
	 * @param u 
	 * @param v 
	 */
	protected double[] derivateV(double u, double v) {
		double h = Math.pow(10, -7);
		double vp = v + h;
		double vm = v - h;
		double[] derivative = new double[3];
		double[] evp = evaluate(u, vp);
		double[] evm = evaluate(u, vm);
		for (int i = 0; i < 3; i++)
			derivative[i] = (evp[i] - evm[i]) / (vp - vm);
		return derivative;
	}
	
	/** 
	 * Translate the given point using the 
	 * initial surface and noral derivatives 
	 * 
	 * @param double[] the point to transform
	 */ 
	private void map(double[] point) {
		// The point is read as (u, v, z) and then overwritten in place with the mapped x, y, z, so
		// all three values must be read before any is written.
		double u = point[0],
			v = point[1], 
			z = point[2];
		double[] surface = evaluate(u, v);
		double[] normal = createNormal(u, v);
		point[0] = surface[0] + z * normal[0];
		point[1] = surface[1] + z * normal[1];
		point[2] = surface[2] + z * normal[2];
	}
	
	
	/** 
	 * applies the translation to a three dimensional array containing 
	 * vertex information
	 * 
	 * @param double[][][] three dimensional vertex data
	 */ 
	public void setMap(double[][][] domainCoordinates) {
		// Every vertex is mapped in place; no copy is made.
		for (double[][] points : domainCoordinates)
			for (double[] point : points) 
				map(point);
	}
	
	/** 
	 * applies the translation to a two dimensional array containing 
	 * vertex information
	 * 
	 * @param double[][] two dimensional vertex data
	 */ 
	public void setMap(double[][] domainCoordinates) {
		for (double[] point : domainCoordinates)
			map(point);
	}
	
	/** 
	 * applies the translation to a flat, one step IndexedFaceSet entry contain
	 * the vertex set
	 * 
	 * @param double[] vertex array in the format: x1,y1,z1,x2,y2,z2,x3,y3,z3,...
	 * 
	 */ 
	public void setMap(double[] domainCoordinates) {
		// One scratch point is reused for every triple. A trailing one or two values are left
		// unmapped: with length 7, i = 0 and 3 are mapped and index 6 is untouched.
		double[] point = new double[3];
		for (int i = 0; i < domainCoordinates.length - 2; i += 3) {
			point[0] = domainCoordinates[i+0];
			point[1] = domainCoordinates[i+1];
			point[2] = domainCoordinates[i+2];
			map(point);
			domainCoordinates[i+0] = point[0];
			domainCoordinates[i+1] = point[1];
			domainCoordinates[i+2] = point[2];
		}
	}
}
