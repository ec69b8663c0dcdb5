/*
 * Stand-in for the de.jreality light, which no registry here serves: the base of DirectionalLight.
 */
package de.jreality.scene;

public abstract class Light {

	private double intensity = 1;

	public void setIntensity(double intensity) {
		this.intensity = intensity;
	}

	public double getIntensity() {
		return intensity;
	}
}
