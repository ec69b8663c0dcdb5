/*
 * Holds one frame's mesh as a flat xyz vertex array and face index lists, plus optional segment
 * points and the matrices that place copies of it. With no matrices added, it behaves as a single
 * copy at the identity, and computeBounds gives its axis-aligned box.
 */
package prinelix.jvn;

import de.jreality.math.Matrix;
import de.jreality.util.Rectangle3D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tope {
	double[] vertices;
	int[][] indices; 
	double[] doubleLociVertices;
	int[] doubleLociLengths;
	ArrayList<Matrix> copies = new ArrayList<Matrix>();
	
	public Tope(double[] vertices, int [][] indices) {
		this.vertices = vertices;
		this.indices = indices;
	}
	
	public void addCopy(Matrix m) {
		copies.add(m);
	}
	
	public List<Matrix> getCopies() {
		// An empty list is reported as one identity matrix, consistent with getCopyCount returning
		// at least 1; callers cannot add through the returned list.
		return copies.isEmpty() ? Collections.singletonList(new Matrix()) : Collections.unmodifiableList(copies);
	}
	
	public int[][] getIndices() {
		return indices;
	}
	
	public double[] getVertices() {
		return vertices;
	}
	
	public int getVertexCount() {
		return vertices.length/3;
	}
	public int getFaceCount() {
		return indices.length;
	}
	
	//return the number of copies of this Tope, at least one.
	public int getCopyCount() {
		return Math.max(copies.size(), 1);
	}
	
	public void setDoubleLociVertices(double[] d) {
		doubleLociVertices = d;
	}
	
	public void setDoubleLociLengths(int[] l) {
		doubleLociLengths = l;
	}
	
	public double[] getDoubleLociVertices() {
		return doubleLociVertices;
	}
	
	public int[] getDoubleLociLengths() {
		return doubleLociLengths;
	}

	public Rectangle3D computeBounds() {
		// Row 0 starts at +MAX and row 1 at -MAX so the first vertex sets both; with no vertices
		// the box keeps these extremes.
		double[][] bds = new double[2][3];
		bds[0][0] = Double.MAX_VALUE;
		bds[0][1] = Double.MAX_VALUE;
		bds[0][2] = Double.MAX_VALUE;
		bds[1][0] = -Double.MAX_VALUE;
		bds[1][1] = -Double.MAX_VALUE;
		bds[1][2] = -Double.MAX_VALUE;
		int n = vertices.length/3;
		for(int i=0; i<n; ++i) {
			double x = vertices[3*i], y = vertices[3*i+1], z = vertices[3*i+2];
			if(x < bds[0][0]) bds[0][0] = x;
			if(y < bds[0][1]) bds[0][1] = y;
			if(z < bds[0][2]) bds[0][2] = z;
			if(x > bds[1][0]) bds[1][0] = x;
			if(y > bds[1][1]) bds[1][1] = y;
			if(z > bds[1][2]) bds[1][2] = z;
		}
		return new Rectangle3D(bds);
	}
}
