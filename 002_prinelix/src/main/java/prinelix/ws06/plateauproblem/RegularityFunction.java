/*
 * Sums squared edge lengths of a triangle mesh, with coordinates packed three per vertex, and
 * supplies the gradient of that sum. Both eval methods walk the same vertex-to-triangle adjacency.
 * For each adjacent triangle they find the vertex's two partner corners and form the coordinate
 * differences to them. Fixed vertices still count toward the value but receive no gradient
 * entries.
 */
package prinelix.ws06.plateauproblem;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariablesWithGradient;

public class RegularityFunction implements RealFunctionOfSeveralVariablesWithGradient {

	
	private int vertexCount;
	
	/**
	 * For each vertex, the triangles containing it; an edge shared by two triangles is therefore
	 * summed once for each of them.
	 */
	private int[][] adjacentTriangles;
	
	private int[][] triangles;

	private boolean[] fixedPoints;
	
	public RegularityFunction(int n, int[][] tr, int[][] adj, boolean[] fix){
		vertexCount = n;
		triangles = tr;
		adjacentTriangles = adj;
		fixedPoints = fix;
	}

	public int getNumberOfVariables() {
		return 3 * vertexCount;
	}

	public double eval(double[] x) {
		double F = 0;
		int k = 0;
		for(int i = 0; i< vertexCount; ++i){
			for(int j=0; j<adjacentTriangles[i].length; ++j){
				int v = 0;
				int v1 = 0;
				int v2 = 0;
				// Locates vertex i in the triangle and names the other two corners v1 and v2;
				// their order does not matter here because only squared lengths are summed.
				if(triangles[adjacentTriangles[i][j]][0] == i){v = 0;v1 = 1;v2 = 2;}
				if(triangles[adjacentTriangles[i][j]][1] == i){v = 1;v1 = 2;v2 = 0;}
				if(triangles[adjacentTriangles[i][j]][2] == i){v = 2;v1 = 0;v2 = 1;}
				
				
				// dist1* is the vector from corner v1 to vertex i, and dist2* the vector from
				// corner v2 to vertex i.
				double dist10 = x[3*triangles[adjacentTriangles[i][j]][v] 
						  		+ 0] -
						  		x[3*triangles[adjacentTriangles[i][j]][v1] 
						  		+ 0]; 
				
				double dist11 = x[3*triangles[adjacentTriangles[i][j]][v] 
						  		+ 1] -
						  		x[3*triangles[adjacentTriangles[i][j]][v1] 
						  		+ 1]; 
				
				double dist12 = x[3*triangles[adjacentTriangles[i][j]][v] 
						  		+ 2] - 
						  		x[3*triangles[adjacentTriangles[i][j]][v1] 
						  		+ 2]; 
				double dist20 = x[3*triangles[adjacentTriangles[i][j]][v] 
						  		+ 0] -
						  		x[3*triangles[adjacentTriangles[i][j]][v2]
						  		+ 0]; 
				
				double dist21 = x[3*triangles[adjacentTriangles[i][j]][v] 
						  		+1] -
						  		x[3*triangles[adjacentTriangles[i][j]][v2]
						  		+ 1]; 
				
				double dist22 = x[3*triangles[adjacentTriangles[i][j]][v] 
						  		+ 2] -
						  		x[3*triangles[adjacentTriangles[i][j]][v2] 
						  		+ 2]; 
				
				// For triangle (0,0,0), (1,0,0), (0,1,0) the three corners add 2, 3 and 3, so the
				// total of 8 is halved below to 4, the sum 1 + 1 + 2 of its squared edge lengths.
				F += dist10*dist10 + dist11*dist11 + dist12*dist12 +
					dist20*dist20 + dist21*dist21 + dist22*dist22;
			}
		}
		// Each edge is summed from both of its ends, so the factor 0.5 counts every edge of
		// every triangle once.
		return 0.5*F;
	}

	/**
	 * Returns the same value as eval(x) and adds onto grad without clearing it first, so grad must
	 * start at zero.
	 */
	public double eval(double[] x, double[] grad) {
	
		double F = eval(x);
		
		for(int i = 0; i< vertexCount; ++i){
			if(!fixedPoints[i]){
				// For free vertex i at (1,0,0) with partners (0,0,0) and (0,1,0), the differences
				// are (1,0,0) and (1,-1,0), so this triangle adds (4,-2,0) to the vertex's
				// gradient entries.
				for(int j=0; j<adjacentTriangles[i].length; ++j){
					int v = 0;
					int v1 = 0;
					int v2 = 0;
					if(triangles[adjacentTriangles[i][j]][0] == i){v = 0;v1 = 1;v2 = 2;}
					if(triangles[adjacentTriangles[i][j]][1] == i){v = 1;v1 = 2;v2 = 0;}
					if(triangles[adjacentTriangles[i][j]][2] == i){v = 2;v1 = 0;v2 = 1;}
					
					double dist10 = x[3*triangles[adjacentTriangles[i][j]][v] 
					 		+ 0] -
					 		x[3*triangles[adjacentTriangles[i][j]][v1] 
					 		+ 0]; 
					
					double dist11 = x[3*triangles[adjacentTriangles[i][j]][v] 
					 		+ 1] -
					 		x[3*triangles[adjacentTriangles[i][j]][v1] 
					 		+ 1]; 
					
					double dist12 = x[3*triangles[adjacentTriangles[i][j]][v] 
					 		+ 2] - 
					 		x[3*triangles[adjacentTriangles[i][j]][v1] 
					 		+ 2]; 
					double dist20 = x[3*triangles[adjacentTriangles[i][j]][v] 
					 		+ 0] -
					 		x[3*triangles[adjacentTriangles[i][j]][v2]
					 		+ 0]; 
			
					double dist21 = x[3*triangles[adjacentTriangles[i][j]][v] 
					 		+1] -
					 		x[3*triangles[adjacentTriangles[i][j]][v2]
					 		+ 1]; 
					
					double dist22 = x[3*triangles[adjacentTriangles[i][j]][v] 
					 		+ 2] -
					 		x[3*triangles[adjacentTriangles[i][j]][v2] 
					 		+ 2];
					
					// Each edge is counted from both ends, so the derivative is twice the sum of
					// differences.
					grad[3*i + 0] += 2*(dist10 + dist20);
					grad[3*i + 1] += 2*(dist11 + dist21);
					grad[3*i + 2] += 2*(dist12 + dist22);
				}
			}
		}
		return F;
	}
}
