/*
 * Stand-in for the de.jreality tool input slot, which no registry here serves: one shared slot per
 * name. The plain viewer feeds "PrimaryAction" (left mouse button), "PrimaryMenu" (middle button),
 * "PointerTransformation" and "SystemTime".
 */
package de.jreality.scene.tool;

import java.util.HashMap;
import java.util.Map;

public final class InputSlot {

	private static final Map<String, InputSlot> SLOTS = new HashMap<>();

	private InputSlot() {
	}

	public static synchronized InputSlot getDevice(String name) {
		return SLOTS.computeIfAbsent(name, n -> new InputSlot());
	}
}
