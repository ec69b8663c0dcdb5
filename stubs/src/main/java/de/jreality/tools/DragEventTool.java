/*
 * Stand-in for the de.jreality drag event tool, which no registry here serves. Activated by the
 * primary button, it tells the point or face listeners (after the kind of pick that started the
 * drag) of its start, every move and its end, in the coordinates of the tool's component: point
 * events carry the pointer's position, face events its translation since the drag started.
 */
package de.jreality.tools;

import de.jreality.scene.pick.PickResult;
import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.ToolContext;
import de.jreality.toolsystem.ToolUtility;

import java.util.ArrayList;
import java.util.List;

public class DragEventTool extends AbstractTool {

	private final List<PointDragListener> pointListeners = new ArrayList<>();
	private final List<FaceDragListener> faceListeners = new ArrayList<>();
	private int pickType;
	private int index;
	private double[] start;

	public DragEventTool() {
		super(InputSlot.getDevice("PrimaryAction"));
	}

	public void addPointDragListener(PointDragListener l) {
		pointListeners.add(l);
	}

	public void addFaceDragListener(FaceDragListener l) {
		faceListeners.add(l);
	}

	@Override
	public void activate(ToolContext tc) {
		PickResult pick = tc.getCurrentPick();
		pickType = pick.getPickType();
		index = pick.getIndex();
		start = ToolUtility.worldToTool(tc, pick.getWorldCoordinates());
		fire(tc, 0);
	}

	@Override
	public void perform(ToolContext tc) {
		fire(tc, 1);
	}

	@Override
	public void deactivate(ToolContext tc) {
		fire(tc, 2);
	}

	/** phase 0 is the start, 1 a move, 2 the end. */
	private void fire(ToolContext tc, int phase) {
		double[] p = ToolUtility.worldToTool(tc, tc.getCurrentPick().getWorldCoordinates());
		if (pickType == PickResult.PICK_TYPE_POINT)
			for (PointDragListener l : new ArrayList<>(pointListeners)) {
				PointDragEvent e = new PointDragEvent(index, p);
				if (phase == 0)
					l.pointDragStart(e);
				else if (phase == 1)
					l.pointDragged(e);
				else
					l.pointDragEnd(e);
			}
		else if (pickType != PickResult.PICK_TYPE_LINE)
			for (FaceDragListener l : new ArrayList<>(faceListeners)) {
				FaceDragEvent e = new FaceDragEvent(new double[] { p[0] / p[3] - start[0] / start[3],
						p[1] / p[3] - start[1] / start[3], p[2] / p[3] - start[2] / start[3] });
				if (phase == 0)
					l.faceDragStart(e);
				else if (phase == 1)
					l.faceDragged(e);
				else
					l.faceDragEnd(e);
			}
	}
}
