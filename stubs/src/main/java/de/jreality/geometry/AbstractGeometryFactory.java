/*
 * Stand-in for the de.jreality geometry factory base, which no registry here serves. A factory
 * owns one geometry object for its whole life; update() writes the data set so far into it.
 */
package de.jreality.geometry;

import de.jreality.scene.Geometry;

public abstract class AbstractGeometryFactory {

	public abstract Geometry getGeometry();

	public abstract void update();
}
