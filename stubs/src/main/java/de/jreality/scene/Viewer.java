/*
 * Stand-in for the de.jreality viewer type, which no registry here serves; this project only
 * hands it on.
 */
package de.jreality.scene;

public interface Viewer {
}
