/*
 * Base for the surface demos: a subclass implements evaluate to write x, y and z for one domain
 * point, and the constructor registers the object as the immersion of its own
 * ParametricSurfaceFactory, whose geometry hangs on one scene graph component under the shared
 * trafo. The same factory is handed to the DomainPanel. After changing a shape parameter a
 * subclass calls fireChange so the factory re-samples, and setCopies adds transformed instances of
 * that geometry.
 */
package prinelix.minimalsurfaces;

import de.jreality.geometry.ParametricSurfaceFactory;
import de.jreality.math.Matrix;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;
import de.jreality.util.SceneGraphUtility;

import javax.swing.JPanel;

import prinelix.minimalsurfaces.jreality.DomainPanel;

public abstract class AbstractNotebook extends ParametricSurfaceFactory.DefaultImmersion {
	protected ParametricSurfaceFactory psf=new ParametricSurfaceFactory();
	protected	DomainPanel domPanel;
	protected Transformation trafo=new Transformation();
	private SceneGraphComponent cmp=new SceneGraphComponent();
	
	public AbstractNotebook() {
		domPanel  = new DomainPanel(psf);
		psf.setImmersion(this);
		psf.setGenerateVertexNormals(true);
		psf.setGenerateFaceNormals(true);
		psf.setClosedInUDirection(false);
		psf.setClosedInVDirection(false);
		psf.setGenerateEdgesFromFaces(true);
		cmp.setGeometry(psf.getGeometry());
		cmp.setTransformation(trafo);		
	}
	
	public abstract void initialize();	
	
	
	/**
	 * Clears earlier children first, so a second call replaces copies instead of adding more; each
	 * matrix becomes one child named copy 0, copy 1 and so on, reusing the factory's geometry, so
	 * three matrices show four instances.
	 */
	protected void setCopies(Matrix[] matrices) {
		SceneGraphUtility.removeChildren(cmp);
		int i=0;
		for (Matrix m : 
				matrices) {
			SceneGraphComponent c = 
				new SceneGraphComponent("copy "+(i++));
			m.assignTo(c);
			c.setGeometry(psf.getGeometry());
			cmp.addChild(c);
		}
	}
	
	protected double Sin(double x) {
		return Math.sin(x);
	}

	protected double Cos(double t) {
		return Math.cos(t);
	}

	
	protected double Cosh(double r) {
		return Math.cosh(r);
	}
	
	protected double Sech(double x) {
		return 1/Cosh(x);
	}
	protected double Tanh(double t) {
		return Math.tanh(t);
	}
	
	protected double Sinh(double t) {
		return Math.sinh(t);
	}
	
	protected double Power(double a, double b) {
		return Math.pow(a, b);
	}

	public JPanel getControlPanel() {
		return null;
	}

	protected void fireChange() {
		if(psf!=null) psf.update();		
	}

	protected double Ln(double d) {
		return Math.log(d);
	}

	protected double Sqrt(double d) {
		return Math.sqrt(d);
	}

	public DomainPanel getDomainPanel() {
		return domPanel;
	}

	public SceneGraphComponent getSceneGraphComponent() {
		return cmp;
	}
	public static double E = Math.E;

	protected double exp(double d) {
		return Math.exp(d);
	}

	/**
	 * Takes (x, y) in that order and passes them swapped to atan2, giving the angle of the point
	 * (d, e); ArcTan(0, 1) is π/2.
	 */
	protected double ArcTan(double d, double e) {
		return Math.atan2(e, d);
	}

	protected double Log(double d) {
		return Math.log(d);
	}


}
