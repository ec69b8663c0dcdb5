/*
 * Abstract scene component holding a top's alpha, which getAlpha returns.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.scene.SceneGraphComponent;

public abstract class Top extends SceneGraphComponent {
	
	protected double alpha;
	
	public double getAlpha(){
		return alpha;
	}
}
