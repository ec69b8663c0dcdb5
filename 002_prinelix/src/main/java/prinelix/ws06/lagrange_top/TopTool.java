package prinelix.ws06.lagrange_top;

import de.jreality.scene.tool.ToolContext;
import de.jreality.tools.RotateTool;

public class TopTool extends RotateTool {
	
	LagrangeTopVR lt;
	
	public TopTool(LagrangeTopVR lt){
		this.lt = lt;
		// Set the animation times of the super class to zero 
        setAnimTimeMin(0.);
        setAnimTimeMax(0.);
        
        // Rotation keeps the origin fixed, which is the top's support point.
        setFixOrigin(true);

	}
	
	/* Override the deactivate method by adding some code after it */
	public void deactivate(ToolContext tc) {
		// call the actual deactivate method of the RotateTool class
		super.deactivate(tc);
		// Recomputes wk for the new axis after the drag, using the unchanged momentum.
		lt.getwkArrow().update(DiscreteLagrangeTop.calculate_wkReal3(lt.getmkArrow().get_mk(), lt.get_ak(), lt.getTop().getAlpha()));
		lt.resetTraces();
	}
	
}
