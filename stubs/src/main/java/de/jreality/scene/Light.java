/*
 * Stand-in for the de.jreality light, which no registry here serves: the base of DirectionalLight.
 * The plain viewer draws no shading, so the intensity is not kept.
 */
package de.jreality.scene;

public abstract class Light {

	public void setIntensity(double intensity) {
	}
}
