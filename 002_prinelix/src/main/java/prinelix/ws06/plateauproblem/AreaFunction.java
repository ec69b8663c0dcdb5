/*
 * Computes the total area of a triangle mesh, and the gradient of that area, as a function of all
 * vertex coordinates packed three per vertex: vertex p occupies x[3p], x[3p+1] and x[3p+2]. Each
 * triangle's area comes from triangleArea, which builds the three components of the edge cross
 * product through det. The gradient of each free vertex sums the derivatives of the areas of the
 * triangles listed for it in the adjacency table. Fixed vertices keep their gradient entries
 * unchanged.
 */
package prinelix.ws06.plateauproblem;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

public class AreaFunction implements RealFunctionOfSeveralVariablesWithGradient{

	
	private int vertexCount;
	
	/**
	 * For each vertex, the indices of the triangles that contain it; the gradient reads only these
	 * rows, so a triangle missing from a vertex's row adds no term for that vertex.
	 */
	private int[][] adjacentTriangles;
	
	private int[][] triangles;

	/**
	 * true marks a vertex whose three gradient entries are never written.
	 */
	private boolean[] fixedPoints;
	
	public AreaFunction(int n, int[][] tr, int[][] adj, boolean[] fix){
		vertexCount = n;
		triangles = tr;
		adjacentTriangles = adj;
		fixedPoints = fix;
	}
	
	public int getNumberOfVariables() {
		return 3*vertexCount;
	}

	public double eval(double[] x) {
		double A = 0;
		
		for(int i=0;i<triangles.length;++i){
			A+= triangleArea(i, x);
		}
		
		return A;
	}

	/**
	 * Returns the same total as eval(x) and adds each free vertex's partial derivatives onto grad
	 * rather than overwriting them, so grad must start at zero to hold the gradient alone.
	 */
	public double eval(double[] x, double[] grad) {
		double A = eval(x);
		
		//compute triangle areas
		double[] triangleAreas = new double[triangles.length];
		for(int i=0;i<triangles.length;++i)
			triangleAreas[i] = triangleArea(i,x);
		
		
		for(int i=0;i<vertexCount;++i)
			for(int j=0;j<3;++j)
				if(!fixedPoints[i]){
					for(int k=0;k<adjacentTriangles[i].length;++k){
						
						int v = 0;
						int v1 = 0;
						int v2 = 0;
						// Rotates the triangle's corner order cyclically so that vertex i takes
						// the role of (x0,y0,z0); for triangle {5,2,9} and i = 2 this gives v = 1,
						// v1 = 2, v2 = 0, so the other corners are vertices 9 and 5.
						if(triangles[adjacentTriangles[i][k]][0] == i){v = 0;v1 = 1;v2 = 2;}
						if(triangles[adjacentTriangles[i][k]][1] == i){v = 1;v1 = 2;v2 = 0;}
						if(triangles[adjacentTriangles[i][k]][2] == i){v = 2;v1 = 0;v2 = 1;}
						
						double x0 = x[3*triangles[adjacentTriangles[i][k]][v] + 0];
						double y0 = x[3*triangles[adjacentTriangles[i][k]][v] + 1];
						double z0 = x[3*triangles[adjacentTriangles[i][k]][v] + 2];
						
						double x1 = x[3*triangles[adjacentTriangles[i][k]][v1] + 0];
						double y1 = x[3*triangles[adjacentTriangles[i][k]][v1] + 1];
						double z1 = x[3*triangles[adjacentTriangles[i][k]][v1] + 2];
						
						double x2 = x[3*triangles[adjacentTriangles[i][k]][v2] + 0];
						double y2 = x[3*triangles[adjacentTriangles[i][k]][v2] + 1];
						double z2 = x[3*triangles[adjacentTriangles[i][k]][v2] + 2];
						
						double det1 = det(x0,x1,x2,y0,y1,y2);
						double det2 = det(y0,y1,y2,z0,z1,z2);
						double det3 = det(z0,z1,z2,x0,x1,x2);

						double detderiv1 = 0;
						double detderiv2 = 0;
						double detderiv3 = 0;
						
						// Coordinate j of vertex i appears in only two of the dets: det1 holds x
						// and y, det2 holds y and z, det3 holds z and x; for j = 0 the partials
						// are y1 - y2 for det1 and z2 - z1 for det3.
						switch(j){
							case 0:
								detderiv1 = y1 - y2;
								detderiv3 = z2 - z1;
								break;
							case 1:
								detderiv1 = x2 - x1;
								detderiv2 = z1 - z2;
								break;
							case 2:
								detderiv2 = y2 - y1;
								detderiv3 = x1 - x2;
								break;
						}
						
						// With A = 0.5*sqrt(det1²+det2²+det3²), the square root equals 2A, so
						// dA/dp = (det1*d1' + det2*d2' + det3*d3')/(4A); a triangle of zero area
						// makes this term non-finite.
						grad[3*i+j] +=  1 / (4 * triangleAreas[adjacentTriangles[i][k]]) * 
							(det1 * detderiv1 +
						 	det2 * detderiv2 +
							det3 * detderiv3);
						
					}
				}
		
		return A;
	}

	/**
	 * computes the area of triangle t (ABC) with
	 * A(x0,y0,z0), B(x1,y1,z1), C(x2,y2,z2)
	 * @param t index of the triangle
	 * @param coords vertex coordinates, three consecutive entries per vertex
	 * @return the area of the triangle
	 */
	private double triangleArea(int t, double[] coords){
		
		double x0 = coords[3*triangles[t][0] + 0];
		double y0 = coords[3*triangles[t][0] + 1];
		double z0 = coords[3*triangles[t][0] + 2];
		
		double x1 = coords[3*triangles[t][1] + 0];
		double y1 = coords[3*triangles[t][1] + 1];
		double z1 = coords[3*triangles[t][1] + 2];
		
		double x2 = coords[3*triangles[t][2] + 0];
		double y2 = coords[3*triangles[t][2] + 1];
		double z2 = coords[3*triangles[t][2] + 2];
		
		// Each det is one component of (B-A)×(C-A), so the area is half the norm of that cross
		// product; for A(0,0,0), B(1,0,0), C(0,1,0) the first det is 1, the others 0, and the area
		// is 0.5.
		return 0.5*Math.sqrt(det(x0,x1,x2,y0,y1,y2)*
				det(x0,x1,x2,y0,y1,y2) +
		 	det(y0,y1,y2,z0,z1,z2)*
		 	det(y0,y1,y2,z0,z1,z2) +
			det(z0,z1,z2,x0,x1,x2) * 
			det(z0,z1,z2,x0,x1,x2));
	}
	
	/**
	 * Equals (x1-x0)(y2-y0) - (x2-x0)(y1-y0), twice the signed area of the triangle projected onto
	 * the plane of the two given coordinates; passing (y,z) or (z,x) yields the other two
	 * components.
	 */
	private double det(double x0, double x1, double x2, double y0, double y1, double y2){
		double d = x0*y1 - x0*y2 -
				   x1*y0 + x1*y2 -
				   x2*y1 + x2*y0;

		return d;	
	}
	
	private double[] crProd(double x0,double x1,double x2, double y0, double y1, double y2){
		double[] result = new double[3];
		result[0] = x1*y2 - x2*y1;
		result[1] = x2*y0 - x0*y2;
		result[2] = x0*y1 - x1*y0;
		
		return result;
	}

}
