package prinelix.ws06.wente;

import de.jreality.geometry.QuadMeshFactory;
import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;
import de.jtem.mfc.field.Complex;

/**
 * 
 * Displays a morphable "wente" surface: parts
 *
 */
public class MorphableParts {
	
	/** Scene graph component of the surface **/
	private SceneGraphComponent component;
	
	/** Creates the quad mesh geometry **/
	private QuadMeshFactory wsf;
	
	/** The resolution along u, i.e. number of u points **/
	private int u_res;
	/** The resolution along v, i.e. number of v points **/
	private int v_res;
	
	/** The interpolation mesh of the wente torus **/
	private BilinearMeshInterpolation wenteBiInt;
	/** The interpolation mesh of the twisted torus **/
	private BilinearMeshInterpolation twistedBiInt;
	
	private WenteTorusImmersionR3 wenteImmersion;
	private TwistedTorusImmersionR3 twistedImmersion;
	
	/** Holds the current vertex coordinates **/
	private  double[][] values;
	/** Holds the current vertex normals **/
	private  double[][] normals;
	
	/** Resolution factor of the interpolation meshes **/
	private final static int SCALE=1;
	
	/** Morphing factor:
	 *  time=0 -> flat domain, time=1 -> real surface
	 */
	private double time=0;
	
	/**
	 * Interpolation factor between wente and twisted torus
	 */
	private double s = 0;

	
	/**
	 * Creates the surface and the scene graph
	 * 
	 * @param u_res, configures the resolution in the u direction
	 * @param v_res, configures the resolution in the v direction
	 * @param time the morphing factor between the flat domain and real surface
	 * @param isVisible indicating intial visibility of the surface
	 ***/	
	public MorphableParts(int u_res, int v_res, double time, boolean isVisible) {
		// init component 
		component = new SceneGraphComponent();
		component.setName("wente surface root");
		component.setAppearance(new Appearance());
		component.setTransformation(new Transformation(new double[] {  1,0,0,0,
				0,1,0,0,
				0,0,1,0,
				0,0,0,1 }));
		
		this.u_res=u_res;
		this.v_res=v_res;
		
		// set basic values
		this.time=time;
		
		
		// init geometry and set standard parameters 
		wsf = new QuadMeshFactory();
		wsf.setClosedInUDirection(true);
		wsf.setClosedInVDirection(false);
		wsf.setGenerateFaceNormals(true);
		wsf.setGenerateEdgesFromFaces(true);
		
		// init interpolation meshes
		initInterpolationMeshes();
		
		// apply wente transformation
		updateValues();
		
		// update the geometry
		component.setGeometry(wsf.getGeometry());
		
		// init visibility
		component.setVisible(isVisible);
	}
	
	
	private void initInterpolationMeshes() {
		wenteImmersion=new WenteTorusImmersionR3();
		twistedImmersion=new TwistedTorusImmersionR3();
		
		double M[] = new double[3];				// rotated neighbour point
		double xyz[] = new double[3];			// variable for immersion result
		double[][] v = new double[4][3];		// four neighbouring fundamental domain points
		double[] normal = new double[3];

		// init variables
		values = new double[u_res*v_res][3];
		normals = new double[u_res*v_res][3];
		
		// parameters for interpolation mesh
		double[][] meshVals = new double[SCALE*u_res*v_res][3];
		double[][] meshNorms = new double[SCALE*u_res*v_res][3];

		/*
		 * wente torus interpolation mesh
		 */
		// immerse two points along the y direction
		Complex q = new Complex(0,0);
		Complex p = new Complex(0,wenteImmersion.getYlength());
		
		double Q[]=new double[3];
		double P[]=new double[3];
		
		wenteImmersion.computeImmersionOf(q,Q,0);
		wenteImmersion.computeImmersionOf(p,P,0);

		// rotation angle from the direction between both points
		Complex Z = new Complex(-(Q[1]-P[1]),Q[0]-P[0]);
		// The angle is chosen so that the chord from the image of 0 to the image of i*Ylength ends
		// up along a fixed axis after rotation; the twisted torus below uses -arg instead, so the
		// two meshes end up differently aligned.
		double  cos_theta = Math.cos(Math.PI/2-Z.arg());
		double  sin_theta = Math.sin(Math.PI/2-Z.arg());
	
		
		// Grid spacing divides by one less than the point count, so the first and last samples
		// land on 0 and the full length; a resolution of 1 divides by zero.
		double uIncr = wenteImmersion.getXlength()/(SCALE*u_res-1);
		double vIncr = wenteImmersion.getYlength()/(SCALE*v_res-1);
		
		double[] s = wenteImmersion.getFirstPeriodVector();
		double[] t = wenteImmersion.getSecondPeriodVector();
		
		for (int j=0; j<SCALE*v_res; j++) {
			for (int i=0; i<SCALE*u_res; i++) {
				// generate immersion for vertex
				Z.assign(i*uIncr*s[0]+j*vIncr*t[0],j*vIncr*t[1]+i*uIncr*s[1]);
				wenteImmersion.computeImmersionOf(Z,xyz, 0);
				
				// store rotated vertex
				meshVals[j*SCALE*u_res+i][0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				meshVals[j*SCALE*u_res+i][1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				meshVals[j*SCALE*u_res+i][2]=xyz[2];
							
				// computing fundamental domain points for normal calculation
				Z.assign((i-1)*uIncr,j*vIncr);
				wenteImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[0][k]=M[k]-meshVals[j*SCALE*u_res+i][k];
								
				Z.assign(i*uIncr,(j+1)*vIncr);
				wenteImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[1][k]=M[k]-meshVals[j*SCALE*u_res+i][k];
							
				Z.assign((i+1)*uIncr,j*vIncr);
				wenteImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[2][k]=M[k]-meshVals[j*SCALE*u_res+i][k];
				
				Z.assign(i*uIncr,(j-1)*vIncr);
				wenteImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[3][k]=M[k]-meshVals[j*SCALE*u_res+i][k];
				
				// compute normals
				computeNormal(v,normal);				
				
				for(int k=0;k<3;k++)
					meshNorms[j*SCALE*u_res+i][k]=normal[k];
			}
		}

		wenteBiInt = new BilinearMeshInterpolation(meshVals,meshNorms,0, wenteImmersion.getXlength(), SCALE*u_res, 0, wenteImmersion.getYlength(), SCALE*v_res);
		
		/*
		 * twisted torus interpolation mesh
		 */
		
		// immerse two points along the y direction
		q = new Complex(0,0);
		p = new Complex(0,twistedImmersion.getYlength());

		Q=new double[3];
		P=new double[3];
		
		twistedImmersion.computeImmersionOf(q,Q,0);
		twistedImmersion.computeImmersionOf(p,P,0);

		// rotation angle from the direction between both points
		Z = new Complex(-(Q[1]-P[1]),Q[0]-P[0]);
		cos_theta = Math.cos(-Z.arg());
		sin_theta = Math.sin(-Z.arg());
		
		s = twistedImmersion.getFirstPeriodVector();
		t = twistedImmersion.getSecondPeriodVector();
		
		// Here the outer loop runs over u and the inner over v, and the index is i*u_res+j: the v
		// index i steps along the first period vector over Xlength, the u index j along the second
		// over Ylength.
		uIncr = twistedImmersion.getXlength()/(SCALE*v_res-1);
		vIncr = twistedImmersion.getYlength()/(SCALE*u_res-1);
		
		for (int j=0; j<SCALE*u_res; j++) {
			for (int i=0; i<SCALE*v_res; i++) {
				// generate immersion for vertex
				Z.assign(i*uIncr*s[0]+j*vIncr*t[0],j*vIncr*t[1]+i*uIncr*s[1]);
				twistedImmersion.computeImmersionOf(Z,xyz, 0);
				
				// store rotated vertex
				meshVals[i*SCALE*u_res+j][0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				meshVals[i*SCALE*u_res+j][1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				meshVals[i*SCALE*u_res+j][2]=xyz[2];
							
				// computing fundamental domain points for normal calculation
				Z.assign((i-1)*uIncr*s[0]+j*vIncr*t[0],j*vIncr*t[1]+(i-1)*uIncr*s[1]);
				twistedImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[0][k]=M[k]-meshVals[i*SCALE*u_res+j][k];
								
				Z.assign(i*uIncr*s[0]+(j+1)*vIncr*t[0],(j+1)*vIncr*t[1]+i*uIncr*s[1]);
				twistedImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[1][k]=M[k]-meshVals[i*SCALE*u_res+j][k];
							
				Z.assign((i+1)*uIncr*s[0]+j*vIncr*t[0],j*vIncr*t[1]+(i+1)*uIncr*s[1]);
				twistedImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[2][k]=M[k]-meshVals[i*SCALE*u_res+j][k];
				
				Z.assign(i*uIncr*s[0]+(j-1)*vIncr*t[0],(j-1)*vIncr*t[1]+i*uIncr*s[1]);
				twistedImmersion.computeImmersionOf(Z,xyz, 0);
				M[0]=cos_theta*xyz[0]-sin_theta*xyz[1];
				M[1]=sin_theta*xyz[0]+cos_theta*xyz[1];
				M[2]=xyz[2];
				
				// put the fundamental domain point into v
				for(int k=0;k<3;k++)
					v[3][k]=M[k]-meshVals[i*SCALE*u_res+j][k];
				
				// compute normals
				computeNormal(v,normal);				
				
				// The twisted torus normals are negated so that they face the same side as the
				// wente normals before the two are blended.
				for(int k=0;k<3;k++)
					meshNorms[i*SCALE*u_res+j][k]=-normal[k];
			}
		}
		
		twistedBiInt = new BilinearMeshInterpolation(meshVals,meshNorms,0, twistedImmersion.getXlength(), SCALE*u_res, 0, twistedImmersion.getYlength(), SCALE*v_res);

		// init quad mesh geometry factory
		wsf.setULineCount(u_res);
		wsf.setVLineCount(v_res);		
	}
		

	private double[] cross(double[] u, double[] v){
		return new double[] {u[1]*v[2]-u[2]*v[1], u[2]*v[0]-u[0]*v[2], u[0]*v[1]-u[1]*v[0]};
	}
	
	private double norm(double[] u){
		return Math.sqrt(u[0]*u[0]+u[1]*u[1]+u[2]*u[2]);
	}
	
	/**
	 * Sums the cross products of consecutive edge vectors around the vertex, wrapping the last
	 * back to the first, and normalises the sum. If all four vectors are parallel or zero, the
	 * norm is 0 and the result is NaN.
	 */
	private void computeNormal(double[][] p, double[] target){
		int n = p.length;
		double sum[] = {0.,0.,0.};
		for (int k = 0; k < n; k++) {
			double cross[] = cross(p[k], p[(k+1)%n]);
			for (int i = 0; i < 3; i++) {
				sum[i]+=cross[i];
			}
		}
		double norm = norm(sum);
		for (int i = 0; i < 3; i++) {
			target[i]=sum[i]/norm;
		}
	}
	
		
	/**
	 * Updates the internal immersion parameters after resolution
	 * changes or time morphings
	 */
	private void updateValues() {
		// interpolated vertices and normals
		double w_xyz[] = new double[3];
		double w_xyzNorm[] = new double[3];
		
		double t_xyz[] = new double[3];
		double t_xyzNorm[] = new double[3];
		
		double w_uIncr = wenteImmersion.getXlength()/(u_res-1);
		double w_vIncr = wenteImmersion.getYlength()/(v_res-1);
		double t_uIncr = twistedImmersion.getXlength()/(u_res-1);
		double t_vIncr = twistedImmersion.getYlength()/(v_res-1);
		// The flat twisted domain runs the v index over Xlength and the u index over Ylength, like
		// its interpolation mesh.
		double t_flatVIncr = twistedImmersion.getXlength()/(v_res-1);
		double t_flatUIncr = twistedImmersion.getYlength()/(u_res-1);
		
		double[] t_value = new double[3];
		double[] w_value = new double[3];
		double[] t_normal = new double[3];
		double[] w_normal = new double[3];
		double length;
		for (int j=0; j<v_res; j++) {
			for (int i=0; i<u_res; i++) {
				// time is squared, so the sampled window grows slowly at first: at time 0.5 it
				// covers a quarter of each length, centred on the middle of the domain; at time 1
				// it covers the full domain.
				wenteBiInt.calcValueAt(time*time*(i*w_uIncr-wenteImmersion.getXlength()/2)+wenteImmersion.getXlength()/2, time*time*(j*w_vIncr-wenteImmersion.getYlength()/2)+wenteImmersion.getYlength()/2,w_xyz,w_xyzNorm);
				twistedBiInt.calcValueAt(time*time*(i*t_uIncr-twistedImmersion.getXlength()/2)+twistedImmersion.getXlength()/2, time*time*(j*t_vIncr-twistedImmersion.getYlength()/2)+twistedImmersion.getYlength()/2,t_xyz,t_xyzNorm);
			
				// Blends the interpolated surface point with a flat copy of the grid scaled by 2;
				// at time 0 only the flat domain is left, with z = 0.
				w_value[0] = time * w_xyz[0] + 2*(1-time)*(
						j*w_vIncr*wenteImmersion.getFirstPeriodVector()[0]
								+i*w_uIncr*wenteImmersion.getFirstPeriodVector()[1]
								   - wenteImmersion.getYlength()/2);
				w_value[1] = time * w_xyz[1] + 2*(1-time)*(
						j*w_vIncr*wenteImmersion.getSecondPeriodVector()[0]
								+i*w_uIncr*wenteImmersion.getSecondPeriodVector()[1]
								   - wenteImmersion.getXlength()/2);
				w_value[2] = time * w_xyz[2];
				
				w_normal[0] = time * w_xyzNorm[0];
				w_normal[1] = time * w_xyzNorm[1];
				// At time 0 the normal reduces to (0,0,2) and normalises to the z axis, matching
				// the flat plane.
				w_normal[2] = time * w_xyzNorm[2]+2*(1-time);
				
				length = norm(w_normal); 
				
				for(int k=0;k<3;k++){
					w_normal[k] = w_normal[k]/length;
				}
				
				
				t_value[0] = time * t_xyz[0] + 2*(1-time)*(
						j*t_flatVIncr*twistedImmersion.getFirstPeriodVector()[0]
								+i*t_flatUIncr*twistedImmersion.getFirstPeriodVector()[1]
								   + twistedImmersion.getYlength()/2);
				t_value[1] = time * t_xyz[1] - 2*(1-time)*(
						j*t_flatVIncr*twistedImmersion.getSecondPeriodVector()[0]
								+i*t_flatUIncr*twistedImmersion.getSecondPeriodVector()[1]
								   + twistedImmersion.getXlength()/2);
				t_value[2] = time * t_xyz[2];
				
				t_normal[0] = time * t_xyzNorm[0];
				t_normal[1] = time * t_xyzNorm[1];
				t_normal[2] = time * t_xyzNorm[2]+2*(1-time);
				
				length = norm(t_normal); 
				
				for(int k=0;k<3;k++){
					t_normal[k] = t_normal[k]/length;
				}
				
				// interpolate between twisted and wente torus
				for(int k=0;k<3;k++){
					// s blends wente (0) and twisted (1) linearly; the normals are renormalised
					// afterwards, because a blend of two unit vectors is shorter than 1.
					values[j*u_res + i][k] = (1-s) * w_value[k] + s * t_value[k]; 
				}
				
				for(int k=0;k<3;k++){
					normals[j*u_res + i][k] = (1-s) * w_normal[k] + s * t_normal[k]; 
				}
				length=norm(normals[j*u_res +i]);
				for(int k=0;k<3;k++){
					normals[j*u_res +i][k] = normals[j*u_res + i][k]/length;
				}
			}
		}
		
		// update geometry
		wsf.setVertexCoordinates(values);
		wsf.setVertexNormals(normals);
		wsf.update();
	}

	
	/**
	 * Returns the visibility state
	 * 
	 * @return true if visible and false otherwise */
	public boolean isVisible(){
		return component.isVisible();
	}
	
	
	/**
	 * Configures the resolution in u and v direction
	 * @param res the new resolution */
	public void setResolution(int res) {
		this.u_res=res;
		this.v_res=res;

		// Resolution changes rebuild both interpolation meshes before resampling, because
		// updateValues reads from them.
		initInterpolationMeshes();

		updateValues();
	}
	
	/**
	 * Configures the resolution in the u direction
	 * @param u_res the new resolution */
	public void setU_res(int u_res) {
		this.u_res=u_res;
		
		initInterpolationMeshes();
		
		updateValues();
	}
	
	
	/**
	 * Configures the resolution in the v direction
	 * @param v_res the new resolution */
	public void setV_res(int v_res) {
		this.v_res=v_res;
		
		initInterpolationMeshes();
		
		updateValues();
	}
	

	/**
	 * Configures the morphing between flat domain and surface
	 * @param t time argument between 0 (flat domain) and 1 (surface)
	 */
	public void setTime(double t) {
		// Only the sampling is redone; the interpolation meshes stay as they are.
		this.time = t;
		updateValues();
	}

	/**
	 * Configures the interpolation between Wente and twisted torus
	 * @param s interpolation argument between 0 (Wente torus) and 1 (twisted torus)
	 */
	public void setS(double s) {
		this.s = s;
		updateValues();
	}
	
	
	/**
	 * Returns the scene graph component of the surface
	 * @return the scene graph component */
	public SceneGraphComponent getSceneGraphComponent() {
		return component;
	}
	

}
