/*
 * Stand-in for the de.jreality appearance, which no registry here serves: a map of attributes.
 */
package de.jreality.scene;

import java.util.HashMap;
import java.util.Map;

public class Appearance {

	private final Map<String, Object> attributes = new HashMap<>();

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/** The value set for the key, or null. */
	public Object getAttribute(String key) {
		return attributes.get(key);
	}
}
