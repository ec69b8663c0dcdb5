/*
 * Stand-in for the de.jreality tool base, which no registry here serves: slot bookkeeping and
 * empty activate, perform and deactivate.
 */
package de.jreality.scene.tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTool implements Tool {

	private final List<InputSlot> activationSlots;
	private final List<InputSlot> currentSlots = new ArrayList<>();

	protected AbstractTool(InputSlot... activationSlots) {
		this.activationSlots = Arrays.asList(activationSlots);
	}

	/**
	 * The description is dropped here, while jReality keeps it for the slot.
	 */
	protected void addCurrentSlot(InputSlot slot, String description) {
		currentSlots.add(slot);
	}

	public List<InputSlot> getActivationSlots() {
		return Collections.unmodifiableList(activationSlots);
	}

	public List<InputSlot> getCurrentSlots() {
		return Collections.unmodifiableList(currentSlots);
	}

	public void activate(ToolContext tc) {
	}

	public void perform(ToolContext tc) {
	}

	public void deactivate(ToolContext tc) {
	}
}
