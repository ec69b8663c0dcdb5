package prinelix.ws06.elasticcurves;

import de.jreality.geometry.PointSetFactory;
import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.shader.CommonAttributes;

/**
 * Makes four tiny points at the corners of the square from -5,-5,0 to 5,5,0
 * to stabilize the auto bounding box.
 * 
 * Another hack: this is still here since the auto-bbox does not
 * take into account the surface extent
 */
public class BBoxHack {

	public static SceneGraphComponent makeBox() {
		PointSetFactory fac = new PointSetFactory();
		final int num = 4;
		final double[][] pts = new double[][] { { -5, -5, 0 }, { 5, -5, 0 },
				{ -5, 5, 0 }, { 5, 5, 0 } };
		// The count must match the four rows passed below.
		fac.setVertexCount(num);
		fac.setVertexCoordinates(pts);
		fac.update();
		SceneGraphComponent cmp = new SceneGraphComponent();
		cmp.setGeometry(fac.getGeometry());
		Appearance app = new Appearance();
		// A radius of 1e-6 keeps the corner points practically invisible while they still count
		// toward the bounding box.
		app.setAttribute(CommonAttributes.POINT_SHADER + "."
				+ CommonAttributes.POINT_RADIUS, 0.000001);
		cmp.setAppearance(app);
		return cmp;
	}

}
