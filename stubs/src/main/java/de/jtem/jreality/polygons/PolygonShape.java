/*
 * Stand-in for the de.jtem editable polygon, which no registry here serves: a closed polygon of
 * control points (a unit square in the plane z = 0 to begin with). getPoints() subdivides it so
 * that no edge is longer than the maximal edge length: along straight edges (method 0) or along
 * the closed Catmull-Rom spline through the control points (any other method). Change listeners
 * hear of every edit.
 */
package de.jtem.jreality.polygons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PolygonShape {

	private final List<double[]> controlPoints = new ArrayList<>();
	private final List<ChangeListener> listeners = new ArrayList<>();
	private double maximalEdgeLength = Double.MAX_VALUE;
	private int subdivisionMethod;

	public PolygonShape() {
		controlPoints.add(new double[] { -1, -1, 0 });
		controlPoints.add(new double[] { 1, -1, 0 });
		controlPoints.add(new double[] { 1, 1, 0 });
		controlPoints.add(new double[] { -1, 1, 0 });
	}

	public void setMaximalEdgeLength(double d) {
		maximalEdgeLength = d;
		fireChange();
	}

	public double getMaximalEdgeLength() {
		return maximalEdgeLength;
	}

	public void setSubdivisionMethod(int method) {
		subdivisionMethod = method;
		fireChange();
	}

	public List<double[]> getControlPoints() {
		return controlPoints;
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	private void fireChange() {
		for (ChangeListener l : new ArrayList<>(listeners))
			l.stateChanged(new ChangeEvent(this));
	}

	/** Moves a control point to dest; subclasses may constrain the move after calling this. */
	protected void dragControlPoint(double[] controlPoint, double[] dest) {
		System.arraycopy(dest, 0, controlPoint, 0, 3);
	}

	/** Drags control point i to dest and tells the listeners. */
	public void moveControlPoint(int i, double[] dest) {
		dragControlPoint(controlPoints.get(i), dest);
		fireChange();
	}

	public double[][] getPoints() {
		int n = controlPoints.size();
		List<double[]> points = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			double[] p0 = controlPoints.get((i + n - 1) % n), p1 = controlPoints.get(i), p2 = controlPoints.get((i + 1) % n),
					p3 = controlPoints.get((i + 2) % n);
			double len = Math.sqrt(Math.pow(p2[0] - p1[0], 2) + Math.pow(p2[1] - p1[1], 2) + Math.pow(p2[2] - p1[2], 2));
			int pieces = (int) Math.max(1, Math.ceil(len / maximalEdgeLength));
			for (int k = 0; k < pieces; k++) {
				double t = (double) k / pieces;
				double[] p = new double[3];
				for (int c = 0; c < 3; c++)
					p[c] = subdivisionMethod == 0 ? p1[c] + t * (p2[c] - p1[c])
							: 0.5 * (2 * p1[c] + (p2[c] - p0[c]) * t + (2 * p0[c] - 5 * p1[c] + 4 * p2[c] - p3[c]) * t * t
									+ (3 * p1[c] - p0[c] - 3 * p2[c] + p3[c]) * t * t * t);
				points.add(p);
			}
		}
		return points.toArray(new double[0][]);
	}
}
