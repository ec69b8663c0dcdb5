/*
 * Stand-in for the de.jreality geometry, which no registry here serves: the base of the point,
 * line and face sets, holding the geometry attributes.
 */
package de.jreality.scene;

import java.util.HashMap;
import java.util.Map;

public abstract class Geometry {

	private final Map<String, Object> geometryAttributes = new HashMap<>();

	public void setGeometryAttributes(String key, Object value) {
		geometryAttributes.put(key, value);
	}

	public Object getGeometryAttributes(String key) {
		return geometryAttributes.get(key);
	}
}
