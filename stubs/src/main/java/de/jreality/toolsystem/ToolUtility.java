/*
 * Stand-in for the de.jreality tool-system utility, which no registry here serves: only the
 * members this project calls, plus the world matrix of a path that the tool stand-ins share.
 */
package de.jreality.toolsystem;

import de.jreality.math.Rn;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.tool.ToolContext;

import java.util.List;

import javax.swing.Timer;

public final class ToolUtility {

	private ToolUtility() {
	}

	/** The product of the transformations along the path, root first. */
	public static double[] getWorldMatrix(List<SceneGraphComponent> path) {
		double[] m = Rn.identityMatrix();
		for (SceneGraphComponent c : path)
			if (c.getTransformation() != null)
				Rn.times(m, m, c.getTransformation().getMatrix());
		return m;
	}

	/**
	 * World coordinates into those of the tool's component: a 3-vector is taken as a point, a
	 * 4-vector as homogeneous (w = 0 for a direction).
	 */
	public static double[] worldToTool(ToolContext tc, double[] v) {
		return Rn.matrixTimesVector(null, Rn.inverse(null, getWorldMatrix(tc.getRootToToolComponent())), v);
	}

	/** The timer is an ordinary Swing timer and runs by itself; nothing more to attach. */
	public static void attachTimer(Timer timer, SceneGraphComponent c) {
	}
}
