/*
 * Part of the plain viewer stand-in (see ViewerApp): the drawing surface, the SystemTime loop and
 * the mouse picking. The left button drives the tools on "PrimaryAction", the middle one those on
 * "PrimaryMenu"; a press picks the nearest drawn vertex (or edge) of a component with such tools
 * on its path, and a drag moves the pick in the view plane through it. The right button turns the
 * view about the scene's centre.
 */
package de.jreality.ui.viewerapp;

import de.jreality.math.MatrixBuilder;
import de.jreality.math.Rn;
import de.jreality.scene.Appearance;
import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.IndexedLineSet;
import de.jreality.scene.PointSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.DoubleArray;
import de.jreality.scene.pick.PickResult;
import de.jreality.scene.tool.AxisState;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.Tool;
import de.jreality.scene.tool.ToolContext;
import de.jreality.swing.ScenePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class SceneView extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final InputSlot SYSTEM_TIME = InputSlot.getDevice("SystemTime");

	/** The view: at first a turn of -30 degrees about z, then of -60 degrees about x. */
	private double[] view = MatrixBuilder.euclidean().rotateX(-Math.PI / 3).rotateZ(-Math.PI / 6)
			.getMatrix().getArray();

	private final SceneGraphComponent root;
	private double[] center;
	private double scale;
	private double radius = 1;
	private long lastTime;
	private final java.util.Set<Tool> shownPanels = new java.util.HashSet<>();
	private int panelsBottom;

	private final List<Tool> activeTools = new ArrayList<>();
	private final List<Context> activeContexts = new ArrayList<>();
	private double[] dragStart;
	private int pressX, pressY;
	private boolean turning;

	SceneView(SceneGraphComponent root) {
		this.root = root;
		setPreferredSize(new Dimension(800, 600));
		setBackground(Color.white);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				press(e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				drag(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				release();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	void start() {
		showPanels(root);
		lastTime = System.currentTimeMillis();
		new Timer(20, e -> tick()).start();
	}

	/** Shows the frames of panel tools not shown yet, to the right of the viewer, one below the other. */
	private void showPanels(SceneGraphComponent c) {
		for (Tool t : c.getTools())
			if (t instanceof ScenePanel.PanelTool && shownPanels.add(t)) {
				JFrame f = ((ScenePanel.PanelTool) t).getFrame();
				f.pack();
				f.setLocation(SwingUtilities.getWindowAncestor(this).getWidth(), panelsBottom);
				f.setVisible(true);
				panelsBottom += f.getHeight();
			}
		for (SceneGraphComponent child : c.getChildComponents())
			showPanels(child);
	}

	/** Shows new panels, performs the always-active tools that ask for SystemTime, then repaints. */
	private void tick() {
		showPanels(root);
		long now = System.currentTimeMillis();
		double dt = now - lastTime;
		lastTime = now;
		performTimed(root, new ArrayList<>(), dt);
		repaint();
	}

	private void performTimed(SceneGraphComponent c, List<SceneGraphComponent> path, double dt) {
		if (!c.isVisible())
			return;
		List<SceneGraphComponent> p = new ArrayList<>(path);
		p.add(c);
		for (Tool t : c.getTools())
			if (t.getActivationSlots().isEmpty() && t.getCurrentSlots().contains(SYSTEM_TIME)) {
				Context context = new Context(p, null);
				context.axis = dt;
				t.perform(context);
			}
		for (SceneGraphComponent child : c.getChildComponents())
			performTimed(child, p, dt);
	}

	/* ---------------- drawing ---------------- */

	private void fit() {
		double[][] box = { { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE },
				{ -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE } };
		visit(root, Rn.identityMatrix(), new ArrayList<>(), null, (m, path, app, g) -> {
			double[][] v = ((PointSet) g).getVertexCoordinates();
			if (v != null)
				for (double[] p : v) {
					double[] q = Rn.matrixTimesVector(null, view, Rn.matrixTimesVector(null, m, p));
					for (int k = 0; k < 3; k++) {
						box[0][k] = Math.min(box[0][k], q[k]);
						box[1][k] = Math.max(box[1][k], q[k]);
					}
				}
		});
		if (box[0][0] > box[1][0]) {
			center = new double[3];
			scale = 100;
			return;
		}
		center = new double[3];
		for (int k = 0; k < 3; k++)
			center[k] = (box[0][k] + box[1][k]) / 2;
		double w = Math.max(box[1][0] - box[0][0], 1e-6), h = Math.max(box[1][1] - box[0][1], 1e-6);
		radius = Math.max(Math.max(w, h), box[1][2] - box[0][2]);
		scale = 0.9 * Math.min(getWidth() / w, getHeight() / h);
	}

	/** Screen position (x, y) of a world point. */
	private double[] project(double[] world) {
		double[] q = Rn.matrixTimesVector(null, view, world);
		return new double[] { getWidth() / 2.0 + scale * (q[0] - center[0]), getHeight() / 2.0 - scale * (q[1] - center[1]) };
	}

	interface GeometryVisitor {
		void visit(double[] world, List<SceneGraphComponent> path, List<Appearance> apps, Object geometry);
	}

	private static void visit(SceneGraphComponent c, double[] m, List<SceneGraphComponent> path, List<Appearance> apps,
			GeometryVisitor v) {
		if (!c.isVisible())
			return;
		double[] world = c.getTransformation() == null ? m : Rn.times(null, m, c.getTransformation().getMatrix());
		List<SceneGraphComponent> p = new ArrayList<>(path);
		p.add(c);
		List<Appearance> a = new ArrayList<>(apps == null ? List.of() : apps);
		if (c.getAppearance() != null)
			a.add(0, c.getAppearance());
		if (c.getGeometry() instanceof PointSet)
			v.visit(world, p, a, c.getGeometry());
		for (SceneGraphComponent child : c.getChildComponents())
			visit(child, world, p, a, v);
	}

	private static Color color(List<Appearance> apps, String key, Color fallback) {
		for (Appearance a : apps)
			if (a.getAttribute(key) instanceof Color)
				return (Color) a.getAttribute(key);
		return fallback;
	}

	@Override
	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		if (center == null)
			fit();
		Graphics2D g = (Graphics2D) g0;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		visit(root, Rn.identityMatrix(), new ArrayList<>(), null, (m, path, apps, geom) -> {
			PointSet ps = (PointSet) geom;
			double[][] v = ps.getVertexCoordinates();
			if (v == null)
				return;
			double[][] s = new double[v.length][];
			for (int i = 0; i < v.length; i++)
				s[i] = project(Rn.matrixTimesVector(null, m, v[i]));
			Color[] vc = ps.getVertexColors();
			if (geom instanceof IndexedFaceSet) {
				g.setColor(color(apps, "polygonShader.diffuseColor", Color.gray));
				for (int[] f : ((IndexedFaceSet) geom).getFaceIndices())
					for (int k = 0; k < f.length; k++)
						line(g, s, f[k], f[(k + 1) % f.length]);
			} else if (geom instanceof IndexedLineSet) {
				Color[] ec = ((IndexedLineSet) geom).getEdgeColors();
				int[][] edges = ((IndexedLineSet) geom).getEdgeIndices();
				for (int e = 0; e < edges.length; e++) {
					g.setColor(ec != null && e < ec.length ? ec[e] : color(apps, "lineShader.diffuseColor", Color.black));
					for (int k = 0; k + 1 < edges[e].length; k++)
						line(g, s, edges[e][k], edges[e][k + 1]);
				}
			}
			if (!(geom instanceof IndexedFaceSet))
				for (int i = 0; i < s.length; i++) {
					g.setColor(vc != null && i < vc.length ? vc[i] : color(apps, "pointShader.diffuseColor", Color.darkGray));
					g.fillOval((int) s[i][0] - 3, (int) s[i][1] - 3, 7, 7);
				}
		});
	}

	private static void line(Graphics2D g, double[][] s, int a, int b) {
		if (a < s.length && b < s.length)
			g.drawLine((int) s[a][0], (int) s[a][1], (int) s[b][0], (int) s[b][1]);
	}

	/* ---------------- picking and tools ---------------- */

	private static class Pick implements PickResult {
		int type, index;
		double[] world, texture;

		public int getPickType() {
			return type;
		}

		public int getIndex() {
			return index;
		}

		public double[] getWorldCoordinates() {
			return world.clone();
		}

		public double[] getTextureCoordinates() {
			return texture;
		}
	}

	private class Context implements ToolContext {
		final List<SceneGraphComponent> path;
		final Pick pick;
		double axis;

		Context(List<SceneGraphComponent> path, Pick pick) {
			this.path = path;
			this.pick = pick;
		}

		public PickResult getCurrentPick() {
			return pick;
		}

		public List<SceneGraphComponent> getRootToToolComponent() {
			return path;
		}

		public AxisState getAxisState(InputSlot slot) {
			return new AxisState(axis);
		}

		/** The eye, far out along the viewing direction from the scene's centre, looking at it. */
		public DoubleArray getTransformationMatrix(InputSlot slot) {
			double[] inv = Rn.inverse(null, view);
			double[] eye = Rn.matrixTimesVector(null, inv,
					new double[] { center[0], center[1], center[2] + 10 * radius });
			double[] m = inv.clone();
			m[3] = eye[0];
			m[7] = eye[1];
			m[11] = eye[2];
			return new DoubleArray(m);
		}
	}

	private void press(MouseEvent e) {
		if (center == null || !activeTools.isEmpty())
			return;
		pressX = e.getX();
		pressY = e.getY();
		turning = SwingUtilities.isRightMouseButton(e);
		if (turning)
			return;
		InputSlot slot = InputSlot.getDevice(SwingUtilities.isMiddleMouseButton(e) ? "PrimaryMenu" : "PrimaryAction");
		Pick[] best = { null };
		List<?>[] bestPath = { null };
		double[] bestDist = { 20 };
		visit(root, Rn.identityMatrix(), new ArrayList<>(), null, (m, path, apps, geom) -> {
			if (path.stream().noneMatch(c -> c.getTools().stream().anyMatch(t -> t.getActivationSlots().contains(slot))))
				return;
			PointSet ps = (PointSet) geom;
			double[][] v = ps.getVertexCoordinates();
			if (v == null)
				return;
			double[][] w = new double[v.length][];
			for (int i = 0; i < v.length; i++) {
				w[i] = Rn.matrixTimesVector(null, m, v[i]);
				double[] s = project(w[i]);
				double d = Math.hypot(s[0] - e.getX(), s[1] - e.getY());
				if (d < bestDist[0]) {
					bestDist[0] = d;
					Pick p = new Pick();
					p.world = new double[] { w[i][0], w[i][1], w[i][2], 1 };
					p.index = i;
					p.type = PickResult.PICK_TYPE_POINT;
					// A face pick here gives the picked vertex's own position, its texture
					// coordinates and the first face that lists it (face 0 when none does).
					// jReality instead gives the point where the pointer's ray hits the face.
					if (geom instanceof IndexedFaceSet) {
						p.type = PickResult.PICK_TYPE_FACE;
						p.index = faceOf(((IndexedFaceSet) geom).getFaceIndices(), i);
						double[][] tex = ps.getVertexTextureCoordinates();
						p.texture = tex == null ? null : tex[i].clone();
					}
					best[0] = p;
					bestPath[0] = path;
				}
			}
			if (best[0] == null && geom instanceof IndexedLineSet && !(geom instanceof IndexedFaceSet)) {
				int[][] edges = ((IndexedLineSet) geom).getEdgeIndices();
				for (int k = 0; k < edges.length; k++) {
					double[] a = project(w[edges[k][0]]), b = project(w[edges[k][1]]);
					double t = segmentParameter(a, b, e.getX(), e.getY());
					double d = Math.hypot(a[0] + t * (b[0] - a[0]) - e.getX(), a[1] + t * (b[1] - a[1]) - e.getY());
					if (d < 5) {
						Pick p = new Pick();
						p.type = PickResult.PICK_TYPE_LINE;
						p.index = k;
						double[] a3 = w[edges[k][0]], b3 = w[edges[k][1]];
						p.world = new double[] { a3[0] + t * (b3[0] - a3[0]), a3[1] + t * (b3[1] - a3[1]),
								a3[2] + t * (b3[2] - a3[2]), 1 };
						best[0] = p;
						bestPath[0] = path;
					}
				}
			}
		});
		if (best[0] == null)
			return;
		dragStart = best[0].world.clone();
		@SuppressWarnings("unchecked")
		List<SceneGraphComponent> path = (List<SceneGraphComponent>) bestPath[0];
		for (int i = 0; i < path.size(); i++)
			for (Tool t : path.get(i).getTools())
				if (t.getActivationSlots().contains(slot)) {
					Context c = new Context(new ArrayList<>(path.subList(0, i + 1)), best[0]);
					activeTools.add(t);
					activeContexts.add(c);
					t.activate(c);
				}
		repaint();
	}

	private static double segmentParameter(double[] a, double[] b, double x, double y) {
		double dx = b[0] - a[0], dy = b[1] - a[1], l = dx * dx + dy * dy;
		return l == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / l));
	}

	private static int faceOf(int[][] faces, int vertex) {
		for (int f = 0; f < faces.length; f++)
			for (int i : faces[f])
				if (i == vertex)
					return f;
		return 0;
	}

	private void drag(MouseEvent e) {
		if (turning) {
			double[] turn = MatrixBuilder.euclidean().rotateY((e.getX() - pressX) * 0.01)
					.rotateX((e.getY() - pressY) * 0.01).getMatrix().getArray();
			view = Rn.times(null, turn, view);
			center = Rn.matrixTimesVector(null, turn, center);
			pressX = e.getX();
			pressY = e.getY();
			repaint();
		}
		if (activeTools.isEmpty())
			return;
		double[] inv = Rn.inverse(null, view);
		double[] move = Rn.matrixTimesVector(null, inv,
				new double[] { (e.getX() - pressX) / scale, -(e.getY() - pressY) / scale, 0, 0 });
		double[] w = activeContexts.get(0).pick.world;
		for (int k = 0; k < 3; k++)
			w[k] = dragStart[k] + move[k];
		for (int i = 0; i < activeTools.size(); i++)
			activeTools.get(i).perform(activeContexts.get(i));
		repaint();
	}

	private void release() {
		for (int i = 0; i < activeTools.size(); i++)
			activeTools.get(i).deactivate(activeContexts.get(i));
		activeTools.clear();
		activeContexts.clear();
		repaint();
	}
}
