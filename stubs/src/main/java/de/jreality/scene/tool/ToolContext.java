/*
 * Stand-in for the de.jreality tool context, which no registry here serves. The plain viewer
 * builds one for each tool it drives; a test can write its own to drive a tool through a drag.
 */
package de.jreality.scene.tool;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.DoubleArray;
import de.jreality.scene.pick.PickResult;

import java.util.List;

public interface ToolContext {

	/** Where the pointer hits the scene now; during a drag it follows the pointer in the view plane. */
	PickResult getCurrentPick();

	/** The path from the scene root down to the component that carries the tool. */
	List<SceneGraphComponent> getRootToToolComponent();

	/**
	 * Both defaults give null here, while jReality's contexts give the slot's state.
	 */
	default AxisState getAxisState(InputSlot slot) {
		return null;
	}

	/** The world matrix of a slot such as "PointerTransformation"; its column 3 is the eye. */
	default DoubleArray getTransformationMatrix(InputSlot slot) {
		return null;
	}
}
