/*
 * Stand-in for the de.jreality tool, which no registry here serves. A tool with activation slots
 * runs from activate through perform to deactivate while one of them is pressed; a tool without
 * them is always active and performs whenever one of its current slots changes.
 */
package de.jreality.scene.tool;

import java.util.List;

public interface Tool {

	List<InputSlot> getActivationSlots();

	List<InputSlot> getCurrentSlots();

	void activate(ToolContext tc);

	void perform(ToolContext tc);

	void deactivate(ToolContext tc);
}
