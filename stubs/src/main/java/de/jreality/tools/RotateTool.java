/*
 * Stand-in for the de.jreality rotate tool, which no registry here serves. Activated by the
 * primary button, it turns the component that carries it about its own origin (in its parent's
 * frame) by the rotation taking the pointer's start direction to its current one. It always keeps
 * the origin fixed and does not animate, so those settings have no effect.
 */
package de.jreality.tools;

import de.jreality.math.MatrixBuilder;
import de.jreality.math.Rn;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;
import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.ToolContext;
import de.jreality.toolsystem.ToolUtility;

import java.util.List;

public class RotateTool extends AbstractTool {

	private SceneGraphComponent comp;
	private double[] startDir;
	private double[] startMatrix;
	private double[] worldToParent;

	public RotateTool() {
		super(InputSlot.getDevice("PrimaryAction"));
	}

	public void setAnimTimeMin(double t) {
	}

	public void setAnimTimeMax(double t) {
	}

	public void setFixOrigin(boolean b) {
	}

	private double[] direction(ToolContext tc) {
		double[] p = Rn.matrixTimesVector(null, worldToParent, tc.getCurrentPick().getWorldCoordinates());
		return new double[] { p[0] / p[3] - startMatrix[3], p[1] / p[3] - startMatrix[7], p[2] / p[3] - startMatrix[11] };
	}

	@Override
	public void activate(ToolContext tc) {
		List<SceneGraphComponent> path = tc.getRootToToolComponent();
		comp = path.get(path.size() - 1);
		if (comp.getTransformation() == null)
			comp.setTransformation(new Transformation());
		worldToParent = Rn.inverse(null, ToolUtility.getWorldMatrix(path.subList(0, path.size() - 1)));
		startMatrix = comp.getTransformation().getMatrix();
		startDir = direction(tc);
	}

	@Override
	public void perform(ToolContext tc) {
		double[] o = { startMatrix[3], startMatrix[7], startMatrix[11] };
		comp.getTransformation().setMatrix(MatrixBuilder.euclidean().translate(o[0], o[1], o[2])
				.rotateFromTo(startDir, direction(tc)).translate(-o[0], -o[1], -o[2]).getMatrix().getArray());
		comp.getTransformation().multiplyOnRight(startMatrix);
	}
}
