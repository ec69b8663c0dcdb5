/*
 * Stand-in for the de.jreality directional light, which no registry here serves. The plain viewer
 * draws no shading, so the light only holds its intensity.
 */
package de.jreality.scene;

public class DirectionalLight extends Light {
}
