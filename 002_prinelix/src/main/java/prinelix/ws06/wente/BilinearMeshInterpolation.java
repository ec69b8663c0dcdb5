/*
 * Evaluates a surface and its normal field, both sampled on a regular grid, at any parameter point
 * by bilinear interpolation. Samples are stored row by row: the point at column i along u and row
 * j along v sits at index j*u_res + i, with three coordinates each. calcValueAt maps the parameter
 * point to grid units and interpolates inside its cell. On the last row or column, where no cell
 * lies beyond, it drops to linear interpolation or the bare sample.
 */
package prinelix.ws06.wente;

public class BilinearMeshInterpolation {

	private double u_min;
	private double u_max;
	private double v_min;
	private double v_max;
	
	private int u_res;
	private int v_res;
	
	private double [][] values; // [index][coords]
	private double [][] normals; // [index][coords]
	
	/**
	 * Copies both arrays through the setters, so later changes to the caller's arrays do not reach
	 * this object.
	 */
	public BilinearMeshInterpolation(double[][] values, double[][] normals, double u_min, double u_max, int u_res, double v_min, double v_max, int v_res){
	
		setValues(values);
		setNormals(normals);
		
		this.u_min = u_min;
		this.u_max = u_max;
		this.u_res = u_res;
		
		this.v_min = v_min;
		this.v_max = v_max;
		this.v_res = v_res;	
	}


	public void calcValueAt(double x, double y, double[] target, double[] tNorms){
		
		// With u_min = 0, u_max = 1 and u_res = 11, x = 0.37 gives x_tild = 3.7, hence cell i = 3
		// and fraction dx ≈ 0.7; x and y must lie within their ranges, or i and j index outside
		// the grid.
		double x_tild =( x-u_min)*(u_res-1)/(u_max-u_min);
		double y_tild =( y-v_min)*(v_res-1)/(v_max-v_min);
		
		double dx = x_tild % 1;
		double dy = y_tild % 1;
		
		int i = (int) (x_tild - dx);
		int j = (int) (y_tild - dy);
		
		// At x = u_max, x_tild equals u_res-1 exactly, so i+1 would leave the grid; this branch
		// interpolates only along the axis that still has a neighbour, or copies the corner sample
		// when both are at their maximum.
		if(i==u_res-1 || j== v_res-1){
			if(i!=u_res-1){
				for(int k=0;k<3;++k)
					target[k] = dx*(values[j*u_res+i+1][k] - values[j*u_res+i][k]) +
								values[j*u_res+i][k];	
			
				for(int k=0;k<3;++k)
					tNorms[k] = dx*(normals[j*u_res+i+1][k] - normals[j*u_res+i][k]) +
								normals[j*u_res+i][k];	
				return;
			}else if(j!=v_res-1){
				for(int k=0;k<3;++k)
					target[k] = dy*(values[(j+1)*u_res+i][k] - values[j*u_res+i][k]) +
								values[j*u_res+i][k];	
				
				for(int k=0;k<3;++k)
					tNorms[k] = dy*(normals[(j+1)*u_res+i][k] - normals[j*u_res+i][k]) +
								normals[j*u_res+i][k];	
				return;
			}else{
				for(int k=0;k<3;++k)
					target[k] = values[j*u_res+i][k];
				for(int k=0;k<3;++k)
					tNorms[k] = normals[j*u_res+i][k];
				return;
			}
			
		}
		
		
		// Bilinear form f00 + dx(f10-f00) + dy(f01-f00) + dx·dy(f11-f01-f10+f00), with f10 the
		// next sample along u and f01 the next row; it gives f00 at dx = dy = 0 and f11 at dx = dy
		// = 1.
		for(int k=0;k<3;++k)
			target[k] = dx*(values[j*u_res+i+1][k] - values[j*u_res+i][k]) +
						dx*dy*(values[(j+1)*u_res+i+1][k] - values[(j+1)*u_res+i][k]
						      - (values[j*u_res+i+1][k] - values[j*u_res+i][k])) +
					dy*(values[(j+1)*u_res+i][k] - values[j*u_res+i][k]) +
					values[j*u_res+i][k];
		
		// Normals are blended with the same weights and are not rescaled to unit length
		// afterwards.
		for(int k=0;k<3;++k)
			tNorms[k] = dx*(normals[j*u_res+i+1][k] - normals[j*u_res+i][k]) +
			dx*dy*(normals[(j+1)*u_res+i+1][k] - normals[(j+1)*u_res+i][k]
					- (normals[j*u_res+i+1][k] - normals[j*u_res+i][k])) +
					dy*(normals[(j+1)*u_res+i][k] - normals[j*u_res+i][k]) +
					normals[j*u_res+i][k];
	}


	/**
	 * Keeps only the first three entries of each row, so every row must have at least three.
	 */
	public void setValues(double[][] values) {
		
		this.values = new double[values.length][3];
		
		for(int i=0;i<values.length;++i)
			for(int j=0;j<3;++j)
				this.values[i][j] = values[i][j];
	}


	public void setNormals(double[][] normals) {
		this.normals = new double[normals.length][3];
		
		for(int i=0;i<normals.length;++i)
			for(int j=0;j<3;++j)
				this.normals[i][j] = normals[i][j];
	}
}
