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

	private final String name;

	private InputSlot(String name) {
		this.name = name;
	}

	public static synchronized InputSlot getDevice(String name) {
		return SLOTS.computeIfAbsent(name, InputSlot::new);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
