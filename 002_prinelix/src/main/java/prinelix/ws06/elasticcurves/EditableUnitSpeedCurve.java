/*
 * Interactive editor for an open 3D polygonal curve in a jReality scene. Drag events on vertices
 * can grow the curve at an active end, move single points freely, or move a point at unit distance
 * from its neighbour while carrying the later points along. All methods share the current Polygon
 * in mPolygon, the factory mFactory that renders it, and the mode fields for curve, drag, picking
 * and unit speed. Flow and minimize methods flatten the vertices into one array and step it down
 * the bending or unit-speed gradient. They then write it back, redraw, and push energy, angle,
 * length and unit-speed values to the start menu if one is set. Save and load store the vertices
 * and a drag-only flag as XMLEncoder output.
 */
package prinelix.ws06.elasticcurves;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.geometry.PointSetFactory;
import de.jreality.scene.Appearance;
import de.jreality.scene.Geometry;
import de.jreality.scene.IndexedLineSet;
import de.jreality.scene.PointSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArrayArray;
import de.jreality.tools.DragEventTool;
import de.jreality.tools.LineDragEvent;
import de.jreality.tools.LineDragListener;
import de.jreality.tools.PointDragEvent;
import de.jreality.tools.PointDragListener;
import de.jtem.numericalMethods.calculus.minimizing.ConjugateGradient;
import de.jtem.numericalMethods.calculus.minimizing.SteepestDescent;

import java.awt.Color;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EditableUnitSpeedCurve implements PointDragListener, LineDragListener {
	/**
	 * Curve mode remembered when tangent picking starts, so setPicking can restore it when point
	 * picking returns.
	 */
	private CurveMode mModeBeforeTangentSwitch;

	/**
	 * When true, flowEuler follows each bending step with a steepest-descent search on the
	 * unit-speed energy.
	 */
	private boolean mUnitSpeedOptimize;

	/**
	 * Unit-speed editing flag stored by disableEditMode and put back by restoreEditMode.
	 */
	private boolean mUnitSpeedModeBeforeSwitch;
	
	/**
	 * In Tangent picking, vertices 1 and size-2 act as handles that drag their end vertices along,
	 * and the curve mode is forced to DraggingOnly.
	 */
	public static enum PickingMode {
		Point, Tangent
	}
	
	/**
	 * Says which end, if any, grows a new vertex when dragged; updateColors paints that end green.
	 */
	private enum CurveMode {
		AddOnClick_End, AddOnClick_Start, DraggingOnly
	}

	/**
	 * State of the current gesture: None between gestures, set by the first pointDragged event
	 * through initDragMode, and reset in pointDragEnd.
	 */
	private enum DragMode {
		None, DraggingNew, DraggingOld
	}

	/**
	 * Role of the dragged vertex: First is index 0, Last is the last vertex, or the former last
	 * while a newly added one is being dragged.
	 */
	private static enum Point {
		First, Last, Other
	}
	/**
	 * When true, dragging an inner vertex keeps it at distance one from the previous vertex and
	 * shifts all following vertices by the same offset.
	 */
	private boolean mEnforceUnitSpeed;
	private SceneGraphComponent mCmp;
	/**
	 * Holds the curve geometry and the drag tool; mCmp is the root that also carries the two
	 * gradient children.
	 */
	private SceneGraphComponent mToolCmp;
	private Appearance mPointsApp;
	private IndexedLineSetFactory mFactory;

	private CurveMode mCurveMode = CurveMode.AddOnClick_End;
	private DragMode mCurDragMode = DragMode.None;
	private Polygon mPolygon;
	private SceneGraphComponent mGrad;
	private StartMenu mStartMenu;
	private boolean mShowBendGrad;
	private boolean mShowUnitSpeedGrad;
	private SceneGraphComponent mGradUS;
	/**
	 * Holds PickingMode values and is compared to them by identity.
	 */
	private Object mPicking;

	/**
	 * Array given to the constructor; reset builds a new Polygon from this same array.
	 */
	private double[][] mInitV;

	/**
	 * Placed in a gradient component whenever its arrows are hidden.
	 */
	private static Geometry createEmptyGeometry() {
		PointSetFactory f = new PointSetFactory();
		f.update();
		return f.getGeometry();
	}

	/**
	 * Takes one explicit gradient-descent step in place, p[i] -= speed*grad[i]; for example
	 * p=(1,2), grad=(0.5,-1) and speed 2 give (0,4). grad must be at least as long as p.
	 */
	public static void euler(double[] p, double[] grad, double speed) {		
		for (int i = 0; i < p.length; i++) {
			p[i] -= speed * grad[i];			
		}		
	}

	/**
	 * Takes a Heun step on the bending energy: the negative gradient at p, a predicted Euler
	 * point, the negative gradient there, then p moves by speed times the mean of the two.
	 */
	public static void heun(double[] p, double speed, BendingEnergy be) {		
		double[] grad1 = Vector.mult(be.calcGradient(p), -1d);
		double[] euler = Vector.add(p, Vector.mult(grad1, speed));
		double[] grad2 = Vector.mult(be.calcGradient(euler), -1d);
		
		for (int i = 0; i < p.length; i++) {
			p[i] += 0.5 * speed * (grad1[i] + grad2[i]);			
		}		
	}
	
	/**
	 * Builds one line per vertex, from the vertex to the vertex plus f*grad. The first pc output
	 * points are copies of the vertices and the next pc are the offset tips, with grad laid out as
	 * x,y,z per vertex. With a null grad, coordinates and indices stay zero, so all pc lines
	 * collapse at the origin.
	 */
	public static IndexedLineSet showGrad(PointSet ps, double[] grad, double f) {
		int pc = ps.getNumPoints();
		double[][] points = new double[pc * 2][3];
		DoubleArrayArray pts = ps.getVertexAttributes(Attribute.COORDINATES)
				.toDoubleArrayArray();

		int[][] lines = new int[pc][2];
		if (grad != null) {
			for (int i = 0; i < pc; i++) {
				points[i][0] = points[pc + i][0] = pts.getValueAt(i, 0);
				points[i][1] = points[pc + i][1] = pts.getValueAt(i, 1);
				points[i][2] = points[pc + i][2] = pts.getValueAt(i, 2);
				points[pc + i][0] += f * grad[3 * i];
				points[pc + i][1] += f * grad[3 * i + 1];
				points[pc + i][2] += f * grad[3 * i + 2];

				lines[i][0] = i;
				lines[i][1] = pc + i;
			}
		}

		IndexedLineSetFactory ilsf = new IndexedLineSetFactory();
		ilsf.setLineCount(pc);
		ilsf.setVertexCount(pc * 2);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		ilsf.update();

		return ilsf.getIndexedLineSet();
	}

	/**
	 * Order matters here. initFromVertices fills mFactory before its point set is attached to
	 * mToolCmp, and initGradients runs after mCmp exists because it adds children to it.
	 * mStartMenu is still null, so the updateState call inside does nothing.
	 */
	public EditableUnitSpeedCurve(double[][] initialPoints) {
		mEnforceUnitSpeed = true;
		mShowBendGrad = false;
		mShowUnitSpeedGrad = false;
		mPicking = PickingMode.Point;

		mModeBeforeTangentSwitch = CurveMode.AddOnClick_End;
		mUnitSpeedOptimize = true;

		mInitV = initialPoints;
		mUnitSpeedModeBeforeSwitch= true;

		mFactory = new IndexedLineSetFactory();

		// initialize using the initial vertices
		initFromVertices(initialPoints);

		// setup the tool
		mCmp = new SceneGraphComponent();
		mCmp.setName("Unit Speed Curve");
		mToolCmp = new SceneGraphComponent();
		mToolCmp.setName("tool cmp");
		mToolCmp.setGeometry(mFactory.getPointSet());

		mPointsApp = new Appearance();
		mPointsApp.setAttribute("pointShader.pointRadius", 0.1);
		mPointsApp.setAttribute("pointShader.pickable", true);
		mToolCmp.setAppearance(mPointsApp);
		mCmp.addChild(mToolCmp);

		// register listener to points dragging
		DragEventTool t = new DragEventTool();
		mToolCmp.addTool(t);
		// Only the point listener is registered on this tool, so the line-drag callbacks are not
		// driven by it.
		t.addPointDragListener(this);

		initGradients();
	}

	
	/**
	 * Bending energy of the vertices flattened into one x,y,z array.
	 */
	public double evalCurrentEnergy() {
		return mPolygon.getBendingEnergy().eval(
				Vector.flatten(mPolygon.getVertices()));
	}

	/**
	 * Polygons with fewer than three vertices are left alone. The step runs while holding the lock
	 * of the current polygon object, the same lock that initDragMode, loadFromStream, reset and
	 * updateFixedPoints take.
	 */
	public void flowEuler(double speed, boolean update) {
		if (mPolygon.size() < 3) {
			return;
		}
		synchronized (mPolygon) {
			// just do one euler step
			double[] p = Vector.flatten(mPolygon.getVertices());
			BendingEnergy be = mPolygon.getBendingEnergy();
			double[] grad = be.calcGradient(p);
			euler(p, grad, speed);

			if (mUnitSpeedOptimize) {
				// p is handed to the search and then written back, so whatever the search does to
				// p is what the polygon receives.
				SteepestDescent.search(p, 1e-6, mPolygon.getUnitSpeedEnergy());
			}
				
			mPolygon.setVertices(Vector.expand(p, 3));
			// Passing false lets a caller run several steps and redraw once.
			if (update) {
				redraw();
				updateState();
			}
		}
	}



	public SceneGraphComponent getCmp() {
		return mCmp;
	}

	public final Polygon getPolygon() {
		return mPolygon;
	}

	public boolean getShowBendingGradient() {
		return mShowBendGrad;
	}

	public boolean getShowUnitSpeedGradient() {
		return mShowUnitSpeedGrad;
	}

	/**
	 * Returns the smallest dot product of consecutive segment vectors, or 0 with fewer than two
	 * segments. For segments (1,0,0), (1,0,0), (-1,0,0) the dots are 1 and -1, so the result is
	 * -1.
	 */
	public double getSmallestAngle() {
		double[][] S = mPolygon.getSegments();

		if(S == null || S.length < 2) return 0;

		double smallest = Vector.dot(S[0], S[1]);
		for (int i = 1; i < S.length - 1; i++) {
			double angle = Vector.dot(S[i], S[i + 1]);
			if (angle < smallest) {
				smallest = angle;
			}
		}

		return smallest;

	}

	public boolean getUnitSpeedEditing() {
		return mEnforceUnitSpeed;
	}

	/**
	 * Fills the given array and returns it, so callers can allocate inline.
	 */
	private Color[] initColor(Color[] list, Color val) {		
		for (int i = 0; i < list.length; i++) {
			list[i] = val;			
		}
		return list;
	}

	/**
	 * Runs on the first event of a gesture. Because && binds tighter than ||, growth happens only
	 * for First in Start mode or Last in End mode. The new vertex starts 0.1 along x from the
	 * dragged end, is appended or prepended, and the polygon and line set are rebuilt. In every
	 * other case the gesture edits existing vertices.
	 */
	private void initDragMode(int idx, Point draggedPt) {
		if (draggedPt == Point.First
				&& mCurveMode == CurveMode.AddOnClick_Start || draggedPt == Point.Last
				&& mCurveMode == CurveMode.AddOnClick_End) {
			mCurDragMode = DragMode.DraggingNew;
			synchronized (mPolygon) {
				double[][] newPts = new double[mPolygon.size() + 1][3];
				if (draggedPt == Point.Last) {
					newPts[newPts.length - 1][0] = mPolygon.getVertices()[idx][0] + 0.1;
					newPts[newPts.length - 1][1] = mPolygon.getVertices()[idx][1];
					newPts[newPts.length - 1][2] = mPolygon.getVertices()[idx][2];

					for (int i = 0; i < newPts.length - 1; i++) {
						newPts[i][0] = mPolygon.getVertices()[i][0];
						newPts[i][1] = mPolygon.getVertices()[i][1];
						newPts[i][2] = mPolygon.getVertices()[i][2];
					}
				} else {
					// After a prepend every old vertex moves up by one index, so the new vertex is
					// index 0.
					newPts[0][0] = mPolygon.getVertices()[idx][0] + 0.1;
					newPts[0][1] = mPolygon.getVertices()[idx][1];
					newPts[0][2] = mPolygon.getVertices()[idx][2];

					for (int i = 1; i < newPts.length; i++) {
						newPts[i][0] = mPolygon.getVertices()[i - 1][0];
						newPts[i][1] = mPolygon.getVertices()[i - 1][1];
						newPts[i][2] = mPolygon.getVertices()[i - 1][2];
					}
				}
				initFromVertices(newPts);
			}
		} else {
			mCurDragMode = DragMode.DraggingOld;
		}		
	}

	private void initFromVertices(double[][] newPts) {		
		initFromVertices(new Polygon(newPts));
	}

	/**
	 * Resets counts, coordinates and the open edge chain in the factory, then colours. All
	 * vertices start red and the last is green unless the mode is DraggingOnly. An empty array
	 * fails when the edge array of length -1 is built.
	 */
	private void initFromVertices(Polygon p) {
		mPolygon = p;

		mFactory.setVertexCount(mPolygon.size());
		mFactory.setVertexCoordinates(mPolygon.getVertices());
		mFactory.setLineCount(mPolygon.size() - 1);
		mFactory.setEdgeIndices(makeLinesFromPoints(mPolygon.size()));

		Color[] cols = initColor(new Color[mPolygon.size()], Color.red);
		if (mCurveMode != CurveMode.DraggingOnly)
			cols[mPolygon.size() - 1] = Color.green;

		mFactory.setVertexColors(cols);
		mFactory.update();

		updateState();
	}

	/**
	 * Creates the children for the bending arrows and the unit-speed arrows; they stay without
	 * geometry until a redraw.
	 */
	private void initGradients() {
		mGrad = new SceneGraphComponent();
		getCmp().addChild(mGrad);

		mGradUS = new SceneGraphComponent();
		getCmp().addChild(mGradUS);
	}

	/**
	 * Nothing happens unless the user approves a file, and the stream is closed by the
	 * try-with-resources.
	 */
	public void load() throws IOException {
		JFileChooser fc = new JFileChooser();

		int ret = fc.showOpenDialog(null);
		if (ret == JFileChooser.APPROVE_OPTION) {
			try (InputStream is = new FileInputStream(fc.getSelectedFile())) {
				loadFromStream(is);
			}
		}
	}

	/**
	 * Expects the vertices as double[][] first, then a Boolean. A wrong type raises
	 * ClassCastException and a missing object raises NoSuchElementException, and both surface as
	 * IOException after the stack trace is printed. Only DraggingOnly or AddOnClick_End is
	 * restored, never AddOnClick_Start.
	 */
	private void loadFromStream(InputStream is) throws IOException {
		try {
			Iterator<Object> dec = readEncoded(is).iterator();
			double[][] p = (double[][]) dec.next();
			boolean dragOnlyMode = (Boolean) dec.next();
			mCurveMode = dragOnlyMode ? CurveMode.DraggingOnly
					: CurveMode.AddOnClick_End;
						
			synchronized (mPolygon) {								
				initFromVertices(p);
			}			
			redraw();
			updateState();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("invalid data!");
		}
	}

	/**
	 * Reads the objects that save wrote in XMLEncoder's format: arrays of doubles, doubles and
	 * booleans. Any other element is refused, so a file can name no class or method to run.
	 */
	private static List<Object> readEncoded(InputStream is) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// With this feature the parse throws on any DOCTYPE declaration, so no DTD or entity
		// declarations are processed.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		List<Object> objects = new ArrayList<Object>();
		// Each child element of the root is one written object, kept in write order.
		for (Element e : children(dbf.newDocumentBuilder().parse(is).getDocumentElement()))
			objects.add(readEncoded(e));
		return objects;
	}

	/**
	 * The tag picks the type, and an array's class attribute picks double[] or double[][], whose
	 * rows are read recursively. Each entry's first child element is its value, and Array.set
	 * unboxes a Double into a double[] slot. A wrong value type or an index outside length throws,
	 * which loadFromStream turns into its IOException.
	 */
	private static Object readEncoded(Element e) throws IOException {
		String type = e.getAttribute("class");
		if (e.getTagName().equals("double"))
			return Double.valueOf(e.getTextContent());
		if (e.getTagName().equals("boolean"))
			return Boolean.valueOf(e.getTextContent());
		if (!e.getTagName().equals("array") || !(type.equals("double") || type.equals("[D")))
			throw new IOException("unexpected element " + e.getTagName());
		int length = Integer.parseInt(e.getAttribute("length"));
		Object a = type.equals("double") ? new double[length] : new double[length][];
		// XMLEncoder leaves out the entries that hold the default value, 0 or null.
		for (Element entry : children(e))
			Array.set(a, Integer.parseInt(entry.getAttribute("index")), readEncoded(children(entry).get(0)));
		return a;
	}

	/**
	 * Keeps only element nodes in document order, skipping whitespace text and comments.
	 */
	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	/**
	 * Builds an open chain; 4 points give [0,1], [1,2], [2,3].
	 */
	private int[][] makeLinesFromPoints(int numPoints) {
		int[][] lines = new int[numPoints - 1][2];
		for (int i = 0; i < numPoints - 1; i++) {
			lines[i][0] = i;
			lines[i][1] = i + 1;
		}
		return lines;
	}
	
	/**
	 * Works in two phases on a flattened copy of the vertices. Phase one runs up to 50 rounds of
	 * an Euler bending step at speed 50 followed by a conjugate-gradient search on the unit-speed
	 * energy, until the bending energy's absolute value is at most 1. Phase two uses steps of
	 * speed 1 with steepest descent. Only the final array is written back and redrawn.
	 */
	public void minimizeEnergy() {
		if (mPolygon.size() < 3) {
			return;
		}
		
		double[] p = Vector.flatten(mPolygon.getVertices());
		BendingEnergy e = mPolygon.getBendingEnergy();
		UnitSpeedEnergy ue = mPolygon.getUnitSpeedEnergy();
		
		double newE = e.eval(p);
		
		int j = 0; 
		do {
			double[] grad = e.calcGradient(p);
			EditableUnitSpeedCurve.euler(p, grad, 50);
			
			ConjugateGradient.search(p, 1e-6, ue);
			
			newE = e.eval(p);
			j++;
		} while(Math.abs(newE) > 1.0 && j < 50);
		
		System.out.println("Conj. Grad Search: " + j);
		System.out.println("Conj. Grad E: " + newE);
		
		
		newE = e.eval(p);
		double oldE = newE;
		
		int i = 0;
		do {
			// oldE is a running average of the energy. With oldE 10 and newE 6 it becomes 8; a
			// step giving 7.9995 then differs by 0.0005, ending the loop. Otherwise the loop stops
			// after 200 rounds.
			oldE = .5 * oldE + 0.5 * newE;
			
			double[] grad = e.calcGradient(p);
			EditableUnitSpeedCurve.euler(p, grad, 1);
			
			SteepestDescent.search(p, 1e-6, mPolygon.getUnitSpeedEnergy());
			newE = e.eval(p);
			
			i++;
		} while(Math.abs(newE - oldE) > 1e-3 && i < 200);
		
		System.out.println("newE = " + newE);
		System.out.println("oldE = " + oldE);
		System.out.println("i=" + i);
		
		mPolygon.setVertices(Vector.expand(p, 3));
		redraw();
		updateState();
	}

	/**
	 * Each outer round runs ten conjugate-gradient searches on the composed energy, with the
	 * weight ak starting at 20 and multiplied by 6 each time, up to 20*6^9. Rounds repeat until
	 * the bending energy changes by at most 1e-3, or 50 rounds have run.
	 */
	public void minimizeEnergyNaiv() {
		if (mPolygon.size() < 3) {
			return;
		}
		
		double[] p = Vector.flatten(mPolygon.getVertices());
		
		int j = 0;
		double newE = mPolygon.getBendingEnergy().eval(p);
		double oldE;
		do {
			double a0 = 20.0;
			int beta=6;
			double ak = 20.0;
			
			for (int i = 0; i < 10; i++) {
				ComposedEnergy e = mPolygon.getComposedEnergy(ak);
				ConjugateGradient.search(p, 1e-3, e);			
				ak *= beta;
			}
		
			oldE = newE;
			newE = mPolygon.getBendingEnergy().eval(p);			
			
			j++;
		} while(Math.abs(newE - oldE) > 1e-3 && j < 50);

		System.out.println("j = " + j);
		mPolygon.setVertices(Vector.expand(p, 3));
		redraw();
		updateState();
	}

	/**
	 * Returns P + (Q-P)/|Q-P|, the point at distance one from P toward Q; P=(0,0,0) and Q=(3,4,0)
	 * give (0.6,0.8,0). Q equal to P divides by zero, and the assert catches it only when
	 * assertions are enabled.
	 */
	private Vector moveAroundPoint(double[] PP, double[] QQ) {
		assert PP.length == 3 && QQ.length == 3;
		
		Vector P = new Vector(PP);
		Vector Q = new Vector(QQ);
		
		Vector d = Vector.sub(Q, P);
		double n = d.norm();
		assert n != 0;
		
		Vector newPos = Vector.add(P, d.mult(1 / n));
		return newPos;
	}

	/**
	 * Ends every gesture. The pull point that pointDragged added on the first free move is taken
	 * off again, and a gesture with no drag events still has mode None, so it counts as a click.
	 */
	public void pointDragEnd(PointDragEvent e) {
		// in unit-speed mode we dont have to deal with pull-points
		if (mCurDragMode == DragMode.DraggingOld && !mEnforceUnitSpeed) {
			// in tangent mode the tangent points are skipped
			if(mPicking != PickingMode.Tangent 
					|| (e.getIndex() != 1 && e.getIndex() != mPolygon.size() -2)) {			
				removePullPoint(e.getIndex());
			}
		}
		// a click without dragging toggles the curve drawing mode
		if (mCurDragMode == DragMode.None) {
			toggleCurveMode(e.getIndex());
		}

		mCurDragMode = DragMode.None;
	}

	/**
	 * Every entry equal to index is a candidate for removal; the Integer is unboxed for the
	 * comparison.
	 */
	private void removePullPoint(int index) {
		List<Integer> fixed = mPolygon.getPullPoints();
		for (int i = 0; i < fixed.size(); i++) {
			if (fixed.get(i) == index) {
				fixed.remove(i);
			}
		}
	}

	/**
	 * Classifies the vertex, lets the first event of a gesture pick the drag mode, applies one
	 * move rule, then refreshes the polygon, menu values and rendering.
	 */
	public void pointDragged(PointDragEvent e) {
		int idx = e.getIndex();
		boolean firstTime = (mCurDragMode == DragMode.None);
		Point draggedPt;

		// while a new point is dragged, the former last point is at size - 2
		if ((mCurDragMode == DragMode.None && idx == mPolygon.size() - 1)
				|| (mCurDragMode == DragMode.DraggingNew && idx == mPolygon
						.size() - 2)) {
			draggedPt = Point.Last;
		} else if (idx == 0) {
			draggedPt = Point.First;
		} else {
			draggedPt = Point.Other;
		}

		if (mCurDragMode == DragMode.None) {
			// init the curDragMode and do necessary stuff
			initDragMode(idx, draggedPt);
		}

		switch (mCurDragMode) {
		case DraggingNew:
			if (draggedPt == Point.Last) {
				// The event index is the former last vertex, so the new vertex sits right after
				// it. With 4 vertices, dragging index 3 grows the curve to 5, and later events at
				// index 3 move vertex 4 at unit distance from vertex 3.
				idx += 1;
				assert idx <= mPolygon.getVertices().length - 1;
				mPolygon.getVertices()[idx] = moveAroundPoint(
						mPolygon.getVertices()[idx - 1],
						new double[] { e.getX(), e.getY(), e.getZ() })
						.toArray();
			} else if (draggedPt == Point.First) {
				mPolygon.getVertices()[idx] = moveAroundPoint(
						mPolygon.getVertices()[idx + 1],
						new double[] { e.getX(), e.getY(), e.getZ() })
						.toArray();
			} else {
				assert false;
			}

			break;
		case DraggingOld:
			// The handle takes the pointer position, and its end neighbour moves by the same
			// delta, so the vector from end to handle is kept.
			if(mPicking == PickingMode.Tangent 
					&& (idx == 1 || idx == mPolygon.size() - 2)) {
				// move tangent				
				Vector oldPos = new Vector(mPolygon.getVertices()[idx].clone());				
				mPolygon.getVertices()[idx] = new double[] { e.getX(), e.getY(), e.getZ() };
				Vector newPos = new Vector(mPolygon.getVertices()[idx]);
				
				Vector delta = Vector.sub(newPos, oldPos);			
				if(idx == 1) {
					translate(delta.toArray(), mPolygon.getVertices()[idx - 1]);
				} else {
					translate(delta.toArray(), mPolygon.getVertices()[idx + 1]);
				}			
			} else if (!mEnforceUnitSpeed 
					&& (mPicking != PickingMode.Tangent
						|| (idx != 0 && idx != mPolygon.size() - 1))) {
				// move freely along all coords
				mPolygon.getVertices()[idx] = new double[] { e.getX(), e.getY(),
						e.getZ() };
				// Only the first event registers the pull point; in tangent mode the ends and
				// handles are never registered.
				if (firstTime
						&& (mPicking != PickingMode.Tangent 
								|| ( idx != 0 
									&& idx != mPolygon.size() - 1 
									&& idx != 1
									&& idx != mPolygon.size() - 2 ))) {
					addPullPoint(idx);
				}

			} else if ((idx == mPolygon.size() - 1 
							&& mCurveMode != CurveMode.AddOnClick_Start && mPicking != PickingMode.Tangent)
				|| 
					(
					mPicking == PickingMode.Point 
					&& mCurveMode == CurveMode.DraggingOnly 
					&& idx == 0
					)) {					
				mPolygon.getVertices()[idx] = new double[] { e.getX(), e.getY(),
						e.getZ() };
			} else if (idx >= 1) {				
				Vector oldPos = new Vector(mPolygon.getVertices()[idx].clone());

				// keep unit distance to the previous point and move all
				// following points along
				Vector newPos = moveAroundPoint(mPolygon.getVertices()[idx - 1],
						new double[] { e.getX(), e.getY(), e.getZ() });
				mPolygon.getVertices()[idx] = newPos.toArray();

				// Shifting every later vertex by the same delta keeps their segment vectors, so
				// only the segment before idx changes, and moveAroundPoint gives it length one.
				Vector delta = Vector.sub(newPos, oldPos);
				for (int i = idx + 1; i < mPolygon.size(); i++) {
					translate(delta.toArray(), mPolygon.getVertices()[i]);
				}

			} else {
				// Reached only for index 0, which keeps distance one to vertex 1; the rest of the
				// curve stays put.
				Vector newPos = moveAroundPoint(mPolygon.getVertices()[idx + 1],
						new double[] { e.getX(), e.getY(), e.getZ() });
				mPolygon.getVertices()[idx] = newPos.toArray();
			}
			break;
		default:
			assert false;
		}

		mPolygon.update();
		
		updateState();
		
		redraw();
	}

	private void addPullPoint(int idx) {
		List<Integer> pull = mPolygon.getPullPoints();
		pull.add(idx);
	}

	public void pointDragStart(PointDragEvent e) {
	}

	public void printState() {
		System.out.println(mPolygon.toString());
	}

	/**
	 * The gradient arrows are built from the factory's point set, so the factory is updated before
	 * they are redrawn.
	 */
	private void redraw() {
		mFactory.setVertexCount(mPolygon.size());
		mFactory.setVertexCoordinates(mPolygon.getVertices());
		updateColors();
		mFactory.update();

		redrawBendingGradient();
		redrawUnitSpeedGradient();
	}

	/**
	 * Arrows point along the negative gradient at scale 1.
	 */
	private void redrawBendingGradient() {
		if (mShowBendGrad) {
			double[] grad = Vector.mult(mPolygon.getBendingEnergy()
					.calcGradient(Vector.flatten(mPolygon.getVertices())),
					-1d);
			mGrad.setGeometry(EditableUnitSpeedCurve.showGrad(mFactory
					.getPointSet(), grad, 1.0d));

			Appearance color = new Appearance();
			color.setAttribute("lineShader.diffuseColor", Color.YELLOW);
			color.setAttribute("lineShader.lineWidth", 1);
			color.setAttribute("pointShader.pointRadius", 0.00001d);
			mGrad.setAppearance(color);
		} else {
			mGrad.setGeometry(createEmptyGeometry());
		}
	}

	private void redrawUnitSpeedGradient() {
		if (mShowUnitSpeedGrad) {
			double[] grad = Vector.mult(mPolygon.getUnitSpeedEnergy()
					.calcGradient(Vector.flatten(mPolygon.getVertices())),
					-1d);
			mGradUS.setGeometry(EditableUnitSpeedCurve.showGrad(mFactory
					.getPointSet(), grad, 1.0d));

			Appearance color = new Appearance();
			color.setAttribute("lineShader.diffuseColor", Color.GREEN);
			color.setAttribute("lineShader.lineWidth", 1);
			color.setAttribute("pointShader.pointRadius", 0.00001d);
			mGradUS.setAppearance(color);
		} else {
			mGradUS.setGeometry(createEmptyGeometry());
		}
	}

	/**
	 * Writes the vertices and then the drag-only flag, the order loadFromStream reads. A failure
	 * is printed and shown in a dialog.
	 */
	public void save() {
		JFileChooser fc = new JFileChooser();
		int ret = fc.showSaveDialog(null);
		if (ret == JFileChooser.APPROVE_OPTION) {
			try {
				File f = fc.getSelectedFile();
				FileOutputStream fos = new FileOutputStream(f);
				XMLEncoder enc = new XMLEncoder(fos);
				enc.writeObject(mPolygon.getVertices());
				enc.writeObject(mCurveMode == CurveMode.DraggingOnly);
				enc.flush();
				enc.close();
			} catch (IOException e) {
				System.out.println(e);
				JOptionPane.showMessageDialog(null, "Could not save the curve: " + e.getMessage());
			}
		}
	}
	
	public void setStartMenu(StartMenu m) {
		mStartMenu = m;
	}

	/**
	 * Changes only the field; the start menu is not told.
	 */
	public void setUnitSpeedEditing(boolean value) {		
		mEnforceUnitSpeed = value;
	}
	
	/**
	 * Both arrow sets are rebuilt, so each reflects the current vertices.
	 */
	public void showBendingGradient(boolean show) {
		mShowBendGrad = show;
		redrawBendingGradient();
		redrawUnitSpeedGradient();
	}

	public void showUnitSpeedGradient(boolean show) {
		mShowUnitSpeedGrad = show;
		redrawUnitSpeedGradient();
		redrawBendingGradient();
	}

	/**
	 * Clicking the first or last vertex in Point picking cycles that end between adding and
	 * DraggingOnly. For example, in End mode a click on the last vertex gives DraggingOnly, and a
	 * second click returns to End with locks cleared and unit-speed editing restored. Inner clicks
	 * toggle a lock in DraggingOnly, or in tangent picking away from the ends and handles.
	 */
	private void toggleCurveMode(int clickedPt) {
		if(mPicking == PickingMode.Point && clickedPt == 0) { 
			if(mCurveMode != CurveMode.AddOnClick_Start) {
				mCurveMode = CurveMode.AddOnClick_Start;
				resetPointLocking();
				restoreEditMode();
			} else {
				mCurveMode = CurveMode.DraggingOnly;
				disableEditMode();
			}
		} else if(mPicking == PickingMode.Point && clickedPt == mPolygon.size() - 1) {
			if(mCurveMode != CurveMode.AddOnClick_End) {
				mCurveMode = CurveMode.AddOnClick_End;
				resetPointLocking();
				restoreEditMode();
			} else {
				mCurveMode = CurveMode.DraggingOnly;
				disableEditMode();
			}
		} else if ((mPicking == PickingMode.Point && (mCurveMode == CurveMode.DraggingOnly) && clickedPt != 0 && clickedPt != mPolygon.size() -1)
				|| 
				  (mPicking == PickingMode.Tangent && clickedPt != 0 && clickedPt != mPolygon.size() - 1 && clickedPt != 1 && clickedPt != mPolygon.size() - 2) ) {
			togglePointLock(clickedPt);
		}
		
		updateColors();		
	}

	/**
	 * Paired with disableEditMode, which stores the flag that this restores.
	 */
	private void restoreEditMode() {
		mEnforceUnitSpeed = mUnitSpeedModeBeforeSwitch;
		
		if(mStartMenu != null) {
			mStartMenu.setUnitSpeedEdit(mEnforceUnitSpeed);
		}
	}

	private void disableEditMode() {
		mUnitSpeedModeBeforeSwitch = mEnforceUnitSpeed;
		mEnforceUnitSpeed = false;
		
		if(mStartMenu != null) {
			mStartMenu.setUnitSpeedEdit(false);
		}
	}

	private void resetPointLocking() {
		mPolygon.getFixedPoints().clear();
		updateColors();
	}

	/**
	 * Removes the first matching entry, or adds clickedPt when none matches.
	 */
	private void togglePointLock(int clickedPt) {
		List<Integer> fixed = mPolygon.getFixedPoints();
		for(int i = 0; i < fixed.size(); i++) {
			if(fixed.get(i) == clickedPt) {
				fixed.remove(i);
				return;
			}
		}
		fixed.add(clickedPt);
	}

	/**
	 * Adds delta to vec in place.
	 */
	private void translate(double[] delta, double[] vec) {
		assert delta.length == vec.length;
		for(int i = 0; i < vec.length; i++) {
			vec[i] += delta[i];
		}
	}

	/**
	 * Without a start menu this does nothing.
	 */
	public void updateState() {
		if (mStartMenu != null) {			 
			mStartMenu.setEnergyValue(evalCurrentEnergy());
			mStartMenu.setSmallestAngle(getSmallestAngle());
			mStartMenu.setLengthValue(mPolygon.getLength());
			mStartMenu.setUnitSpeedValue(mPolygon.isUnitSpeed(),
					mPolygon.getMaxNorm());
		}
	}

	/**
	 * updateFixedPoints runs with the new mode before the field changes. Entering Tangent
	 * remembers the curve mode and forces DraggingOnly, and leaving Tangent restores it.
	 */
	public void setPicking(PickingMode mode) {
		if(mode == mPicking) {
			return;
		}
		
		updateFixedPoints(mode);
		
		mPicking = mode;				
		
		if(mode == PickingMode.Tangent) {
			mModeBeforeTangentSwitch = mCurveMode;
			mCurveMode = CurveMode.DraggingOnly;
		} else {
			mCurveMode = mModeBeforeTangentSwitch;
		}
		
		updateColors();
	}

	/**
	 * Red by default, with the growing end green in Point picking. Fixed points turn yellow in
	 * tangent picking or DraggingOnly, which includes the tangent handles, since updateFixedPoints
	 * adds them.
	 */
	private void updateColors() {
		Color[] cols = initColor(new Color[mPolygon.size()], Color.red);
		
		if(mPicking == PickingMode.Point) {
			if (mCurveMode == CurveMode.AddOnClick_End) {
				cols[cols.length - 1] = Color.green;
				cols[0] = Color.red;
			} else if(mCurveMode == CurveMode.AddOnClick_Start) {
				cols[0] = Color.green;
				cols[cols.length - 1] = Color.red;
			}
		}
		
		if(mPicking == PickingMode.Tangent 
				|| mCurveMode == CurveMode.DraggingOnly) {
			Iterator<Integer> it;
			
			it = mPolygon.getFixedPoints().iterator();		
			while(it.hasNext()) {
				cols[it.next()] = Color.yellow;
			}
		}
		mFactory.setVertexColors(cols);
		mFactory.update();		
	}

	/**
	 * Drops indices 1 and size-2, then adds them back only for Tangent. With size 6 and fixed
	 * [2,4,3], the list keeps [2,3] and tangent mode makes it [2,3,1,4].
	 */
	private void updateFixedPoints(PickingMode mode) {
		synchronized (mPolygon) {
			List<Integer> oldFixed = mPolygon.getFixedPoints();
			List<Integer> fixed = new ArrayList<Integer>();
			
			for(Iterator<Integer> it = oldFixed.iterator(); it.hasNext();) {
				int i = it.next();
				if(i != 1 && i != (mPolygon.size() - 2)) {
					fixed.add(i);
				}
			}
						
			if(mode == PickingMode.Tangent) {
				fixed.add(1);
				fixed.add(mPolygon.size() - 2);
			}
			mPolygon.setFixedPoints(fixed);
		}
	}

	public void lineDragEnd(LineDragEvent e) {	
	}

	public void lineDragStart(LineDragEvent e) {		
	}

	/**
	 * Only prints the drag position.
	 */
	public void lineDragged(LineDragEvent e) {
		System.out.println(e.getX() + ", " + e.getY() + ", " + e.getZ());
	}

	public boolean isUnitSpeedConstraint() {		
		return mUnitSpeedOptimize;
	}

	public void setUnitSpeedConstraint(boolean b) {
		mUnitSpeedOptimize = b;
	}

	/**
	 * Rebuilds from the constructor's array and hides both arrow sets.
	 */
	public void reset() {
		synchronized (mPolygon) {
			initFromVertices(mInitV);
			showBendingGradient(false);
			showUnitSpeedGradient(false);			
		}
	}
	
	/**
	 * One Euler step on the unit-speed energy alone, with no bending term and no extra search.
	 */
	public void flowEulerUS(double speed, boolean update) {
		if (mPolygon.size() < 3) {
			return;
		}
		synchronized (mPolygon) {
			// just do one euler step
			double[] p = Vector.flatten(mPolygon.getVertices());
			
			double[] grad = mPolygon.getUnitSpeedEnergy().calcGradient(p);
			euler(p, grad, speed);
			
			mPolygon.setVertices(Vector.expand(p, 3));
			if (update) {
				redraw();
				updateState();
			}
		}
	}
}
