/*
 * Turns a closed planar polygon, edited in VR, into a discrete K-surface mesh and shows both in
 * one scene. Each polygon change, and each slider change of row count or curvature scale, runs
 * setPolygon. It fills a Gauss map from the points, derives the surface from it through
 * DiscreteKSurface, writes the grid into the face-set factory, and places the mesh so that its
 * first edge lines up with the polygon. Arrays and face indices are reused until the row count or
 * the point count changes.
 */
package prinelix.dks;

import de.jreality.geometry.IndexedFaceSetFactory;
import de.jreality.math.Matrix;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;
import de.jtem.jreality.polygons.PolygonEditor;
import de.jtem.jreality.polygons.PolygonShape;
import de.jtem.mfc.field.Complex;

import java.awt.GridLayout;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DiscreteKSurfaceVR {

	private SceneGraphComponent component = new SceneGraphComponent("kSurface");
	private IndexedFaceSetFactory ifsf = new IndexedFaceSetFactory();
	Matrix matrix = new Matrix();
	double[] r = matrix.getArray();
	/**
	 * Number of grid rows m; with m rows there are m-2 bands of quads, so it needs at least 3,
	 * which is the slider minimum.
	 */
	private int length = 200;
	private double scale = .1;
	private double[][][] gaussMap;
	private double[][][] kSurface;
	private double[][] lastPoints;
	int[][] conn;
	double pts[][];

	public DiscreteKSurfaceVR() {
		ifsf.setGenerateEdgesFromFaces(true);
		ifsf.setGenerateFaceNormals(true);
		ifsf.setGenerateVertexNormals(true);
		component.setGeometry(ifsf.getGeometry());
	}

	JPanel createControlPanel() {
		JPanel ret = new JPanel(new GridLayout(2, 1));

		final JSlider lengthSlider = new JSlider(3, 500, 200);
		lengthSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				setLength(lengthSlider.getValue());
			}
		});
		lengthSlider.setBorder(BorderFactory.createTitledBorder("Length"));
		ret.add(lengthSlider);

		final JSlider scaleSlider = new JSlider(0, 1000, 200);
		scaleSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Maps the slider to 0..1, e.g. 200/1000 gives a scale of 0.2.
				setScale((double) scaleSlider.getValue() / scaleSlider.getMaximum());
			}
		});
		scaleSlider.setBorder(BorderFactory.createTitledBorder("Gauss Curvature"));

		ret.add(lengthSlider);
		ret.add(scaleSlider);
		return ret;
	}

	/**
	 * Rebuilds from the last polygon, so setPolygon must have run once before either setter is
	 * used.
	 */
	private void update() {
		setPolygon(lastPoints);
	}

	public void setPolygon(double[][] points) {
		lastPoints = points;
		int n = points.length;
		int m = length;
		// Buffers are rebuilt only when the row count or the polygon's point count differs from
		// the last call.
		if (gaussMap == null || gaussMap.length != length || gaussMap[0].length != points.length) {
			gaussMap = new double[m][n][3];
			kSurface = new double[m][n][3];
			pts = new double[n * m][];
			ifsf.setVertexCount(n * m);
			conn = new int[(n * (m - 2))][4];

			// Each quad joins rows i, i+1 and i+2, stepping one column on the later rows, and
			// modulo n closes the ring. For n=4, i=0, j=3 the quad is 3, 7, 8, 4.
			for (int i = 0; i < m - 2; i++)
				for (int j = 0; j < n; j++) {
					int k = j + i * n;
					conn[k][0] = j + i * n;
					conn[k][1] = j + (i + 1) * n;
					conn[k][2] = (j + 1) % n + (i + 2) * n;
					conn[k][3] = (j + 1) % n + (i + 1) * n;
				}
			ifsf.setFaceCount(conn.length);
			ifsf.setFaceIndices(conn);
		}
		DiscreteKSurface.gaussMapFromPolygon(points, scale, gaussMap);
		DiscreteKSurface.kSurfaceFromGaussMap(gaussMap, kSurface);

		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++) {
				int k = j + i * n;
				// Vertex k = j + i*n, the same row-major order the face indices use.
				pts[k] = kSurface[i][j];
			}
		ifsf.setVertexCoordinates(pts);

		// The complex factor a carries the xy part of kSurface[0][1] onto the polygon edge from
		// points[1] to points[2]; this needs at least three points.
		Complex edge0 = new Complex(points[2][0] - points[1][0], points[2][1] - points[1][1]);
		Complex edge1 = new Complex(kSurface[0][1][0], kSurface[0][1][1]);
		Complex a = edge0.divide(edge1);
		Complex t = new Complex(points[1][0], points[1][1]);

		// Row-major 4x4: the xy block rotates and scales by a, z is scaled by |a| so the scaling
		// stays uniform, and the last column translates by points[1].
		r[0] = a.re;
		r[1] = -a.im;
		r[3] = t.re;
		r[4] = a.im;
		r[5] = a.re;
		r[7] = t.im;
		r[10] = a.abs();

		matrix.assignTo(component);

		ifsf.update();
	}

	public static void main(String[] args) throws Exception {
		remoteMain(args);
	}

	public static ViewerApp remoteMain(String[] args) throws Exception {
		PolygonShape polygonShape = new PolygonShape() {
			@Override
			protected void dragControlPoint(double[] controlPoint, double[] dest) {
				super.dragControlPoint(controlPoint, dest);
				// Keeps dragged control points in the z=0 plane.
				controlPoint[2] = 0;
			}
		};
		polygonShape.setMaximalEdgeLength(.2);
		polygonShape.setSubdivisionMethod(4);
		polygonShape.getPoints();
		final DiscreteKSurfaceVR dks = new DiscreteKSurfaceVR();
		dks.setPolygon(polygonShape.getPoints());
		polygonShape.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				dks.setPolygon(polygonShape.getPoints());
			}
		});

		final PolygonEditor pe = new PolygonEditor(polygonShape);

		ViewerVR vr = ViewerVR.createDefaultViewerVR(null);

		JRWindow sp = vr.getWindowManager().createFrame();
		sp.getFrame().setTitle("PolygonShape");
		sp.getFrame().getContentPane().add(pe.getInspectorPanel());
		sp.getFrame().pack();
		pe.getRoot().addTool(sp.getPanelTool());

		JRWindow sp2 = vr.getWindowManager().createFrame();
		sp2.resize(0.7);
		sp2.getFrame().setTitle("K-Surface");
		sp2.getFrame().getContentPane().add(dks.createControlPanel());
		sp2.getFrame().pack();
		dks.rootCmp().addTool(sp2.getPanelTool());

		SceneGraphComponent cmp = new SceneGraphComponent();
		cmp.addChild(pe.getRoot());
		cmp.addChild(dks.rootCmp());

		vr.setContent(cmp);
		ViewerApp va = vr.initialize();
		// Any failure to load the preferences is dropped and start-up goes on.
		try (InputStream prefs = DiscreteKSurfaceVR.class.getResourceAsStream("vrprefs.xml")) {
			vr.importPreferences(prefs);
		} catch (Exception e1) {
		}
		va.update();
		va.display();
		return va;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
		update();
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
		update();
	}

	public SceneGraphComponent rootCmp() {
		return component;
	}

}
