/*
 * Stand-in for the de.jtem polygon editor, which no registry here serves: a scene root with the
 * shape's control points, which the viewer's tools drag, and the subdivided polygon; and an
 * inspector panel setting the maximal edge length.
 */
package de.jtem.jreality.polygons;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.geometry.PointSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.tools.DragEventTool;
import de.jreality.tools.PointDragEvent;
import de.jreality.tools.PointDragListener;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PolygonEditor {

	private final PolygonShape shape;
	private final SceneGraphComponent root = new SceneGraphComponent("polygon editor");
	private final PointSetFactory controlPoints = new PointSetFactory();
	private final IndexedLineSetFactory polygon = new IndexedLineSetFactory();

	public PolygonEditor(PolygonShape shape) {
		this.shape = shape;
		SceneGraphComponent pointCmp = new SceneGraphComponent("control points");
		pointCmp.setGeometry(controlPoints.getGeometry());
		DragEventTool tool = new DragEventTool();
		tool.addPointDragListener(new PointDragListener() {
			public void pointDragStart(PointDragEvent e) {
			}

			public void pointDragged(PointDragEvent e) {
				PolygonEditor.this.shape.moveControlPoint(e.getIndex(), new double[] { e.getX(), e.getY(), e.getZ() });
			}

			public void pointDragEnd(PointDragEvent e) {
			}
		});
		pointCmp.addTool(tool);
		SceneGraphComponent polygonCmp = new SceneGraphComponent("polygon");
		polygonCmp.setGeometry(polygon.getGeometry());
		root.addChild(pointCmp);
		root.addChild(polygonCmp);
		shape.addChangeListener(e -> update());
		update();
	}

	private void update() {
		double[][] c = shape.getControlPoints().toArray(new double[0][]);
		controlPoints.setVertexCount(c.length);
		controlPoints.setVertexCoordinates(c);
		Color[] red = new Color[c.length];
		java.util.Arrays.fill(red, Color.red);
		controlPoints.setVertexColors(red);
		controlPoints.update();
		double[][] p = shape.getPoints();
		int[][] edges = new int[p.length][];
		for (int i = 0; i < p.length; i++)
			edges[i] = new int[] { i, (i + 1) % p.length };
		polygon.setVertexCount(p.length);
		polygon.setVertexCoordinates(p);
		polygon.setLineCount(edges.length);
		polygon.setEdgeIndices(edges);
		polygon.update();
	}

	public SceneGraphComponent getRoot() {
		return root;
	}

	public JPanel getInspectorPanel() {
		JPanel panel = new JPanel();
		panel.add(new JLabel("Maximal edge length:"));
		final SpinnerNumberModel model = new SpinnerNumberModel(
				Math.min(shape.getMaximalEdgeLength(), 10), 0.05, 10, 0.05);
		model.addChangeListener(e -> shape.setMaximalEdgeLength(model.getNumber().doubleValue()));
		panel.add(new JSpinner(model));
		return panel;
	}
}
