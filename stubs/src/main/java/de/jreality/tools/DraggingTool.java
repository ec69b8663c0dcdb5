/*
 * Stand-in for the de.jreality dragging tool, which no registry here serves. Activated by the
 * primary button, it translates the component that carries it (comp) by the pointer's movement,
 * measured in the frame of that component's parent.
 */
package de.jreality.tools;

import de.jreality.math.Rn;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;
import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.ToolContext;
import de.jreality.toolsystem.ToolUtility;

import java.util.List;

public class DraggingTool extends AbstractTool {

	protected SceneGraphComponent comp;
	private double[] start;
	private double[] startMatrix;
	private double[] worldToParent;

	public DraggingTool() {
		super(InputSlot.getDevice("PrimaryAction"));
	}

	@Override
	public void activate(ToolContext tc) {
		List<SceneGraphComponent> path = tc.getRootToToolComponent();
		comp = path.get(path.size() - 1);
		if (comp.getTransformation() == null)
			comp.setTransformation(new Transformation());
		worldToParent = Rn.inverse(null, ToolUtility.getWorldMatrix(path.subList(0, path.size() - 1)));
		start = Rn.matrixTimesVector(null, worldToParent, tc.getCurrentPick().getWorldCoordinates());
		startMatrix = comp.getTransformation().getMatrix();
	}

	@Override
	public void perform(ToolContext tc) {
		double[] p = Rn.matrixTimesVector(null, worldToParent, tc.getCurrentPick().getWorldCoordinates());
		double[] m = startMatrix.clone();
		for (int k = 0; k < 3; k++)
			m[4 * k + 3] += p[k] / p[3] - start[k] / start[3];
		comp.getTransformation().setMatrix(m);
	}
}
