/*
 * Drag event tool that records the pick which activated each drag, so listeners can read where it
 * began.
 */
package prinelix.ws06.boy;

import de.jreality.scene.pick.PickResult;
import de.jreality.scene.tool.ToolContext;
import de.jreality.tools.DragEventTool;

public class BoyDragTool extends DragEventTool {

	PickResult startPick;

	@Override
	public void activate(ToolContext tc) {
		startPick = tc.getCurrentPick();
		super.activate(tc);
	}

	public PickResult getStartPick() {
		return startPick;
	}
}
