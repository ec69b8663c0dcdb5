/*
 * Builds the top as a surface of revolution: radius exp(-v²/2) swept through u in [0, 2π] at
 * height (v + 3)/3. So v in [-3, 3] spans heights 0 to 2, with the widest ring, of radius 1, at
 * height 1. alpha is then set to a fixed value.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.geometry.ParametricSurfaceFactory;

public class ExponentialTop extends Top{

	public ExponentialTop(int detail){
		
		// surface of revolution with a Gaussian profile
		
		ParametricSurfaceFactory psf = new ParametricSurfaceFactory();
		psf.setGenerateFaceNormals(true);
		psf.setGenerateVertexNormals(true);
		
		ParametricSurfaceFactory.DefaultImmersion topShape = new ParametricSurfaceFactory.DefaultImmersion() {
			
			public void evaluate(double u, double v) {
				this.x = Math.exp(-v*v/2)*Math.cos(u);
				this.y = Math.exp(-v*v/2)*Math.sin(u);
				// At the ends, v = ±3, the radius is exp(-4.5), about 0.011, so the surface nearly
				// closes at both tips.
				this.z = (v+3)/3;
			}
		};
		
			psf.setImmersion(topShape);
			psf.setUMin(0.0);
			psf.setUMax(2*Math.PI);
			
			psf.setVMin(-3.0);
			psf.setVMax(3.0);
			
			psf.setULineCount(detail);
			psf.setVLineCount(detail);
			psf.setClosedInUDirection(true);
			psf.setClosedInVDirection(false);
			
			psf.setGenerateEdgesFromFaces(true);
			psf.update();
			
			this.setGeometry(psf.getGeometry());			
			
		alpha = .286908;

	}
}
