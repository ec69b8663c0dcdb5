/*
 * Extends the jReality dragging tool so that, after each drag step, the dragged component is
 * checked against a WentePuzzleCondition built from the same pieces and curve.
 */
package prinelix.ws06.wente;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.tool.ToolContext;
import de.jreality.tools.DraggingTool;

import java.util.List;

public class WentePuzzleDraggingTool extends DraggingTool {

	private WentePuzzleCondition cond;
	
	public WentePuzzleDraggingTool(List<SceneGraphComponent> list,CurveWithTimer c){
		super();
		cond=new WentePuzzleCondition(list,c);
	}
	
	@Override
	public void perform(ToolContext tc) {
		// The superclass moves the component first, so check sees the new transform.
		super.perform(tc);
		cond.check(comp);
	}

}
