/*
 * Loads a sequence of polyhedra from a text file with embedded binary OFF blocks, plus optional
 * segment data from a second file, and plays them as frames in a VR viewer. read fills the Tope
 * list. display(double) maps a time in [-1,1] to a frame, an orientation and a colour pair, and
 * display(int) loads that frame into the shared face-set factory and sets one scene child per copy
 * matrix. The static byte buffer is shared by all readers and grown as needed. display(int) and
 * setImplodeFactor synchronize on the reader and share currentFrame.
 */
package prinelix.jvn;

import de.jreality.geometry.GeometryUtility;
import de.jreality.geometry.IndexedFaceSetFactory;
import de.jreality.geometry.IndexedFaceSetUtility;
import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.math.Matrix;
import de.jreality.math.MatrixBuilder;
import de.jreality.scene.Appearance;
import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.IndexedLineSet;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.pick.AABBTree;
import de.jreality.shader.DefaultGeometryShader;
import de.jreality.shader.ShaderUtility;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.toolsystem.ToolUtility;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.util.Input;
import de.jreality.util.Rectangle3D;
import de.jreality.vr.ViewerVR;
import de.jtem.jgimmick.SpinnerTimerControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.prefs.InvalidPreferencesFormatException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MovReader {
	/**
	 * Scratch buffer for big-endian reads; readFloats replaces it with a larger one when a block
	 * does not fit.
	 */
	static byte[] BUF = new byte[1024];
	ArrayList<Tope> topes = new ArrayList<Tope>();
	SceneGraphComponent cmp = new SceneGraphComponent();
	IndexedFaceSetFactory ifsf = new IndexedFaceSetFactory();
	IndexedLineSetFactory ilsf = new IndexedLineSetFactory();
	
	private Appearance app;
	private double implodeFactor = -0.2;
	private int currentFrame;
	/**
	 * Union of every tope's bounds, set as each frame's bounding box so that all frames report the
	 * same box.
	 */
	private Rectangle3D maxTopeBounds;

	public MovReader() {
		ifsf.setGenerateFaceNormals(true);
		app = new Appearance();
		DefaultGeometryShader dgs = ShaderUtility.createDefaultGeometryShader(app, true);
		dgs.setShowPoints(false);
		app.setAttribute("polygonShadername", "twoSide");
		assignColors(false);
		cmp.setAppearance(app);
	}

	public void setInput(Input faceInput, Input dlInput) throws IOException {
		read(faceInput, dlInput);
	}

	/**
	 * A line containing OFF starts a binary mesh block, which is read straight from the same
	 * stream; a later tlist line adds its matrices as copies of the most recent tope.
	 */
	private void read(Input faceInput, Input dlInput) throws IOException {
		topes.clear();
		Tope tope = null;
		String line = null;
		try (BufferedInputStream is = new BufferedInputStream(faceInput.getInputStream())) {
			while ((line = readLine(is)) != null) {
				if (line.contains("OFF")) {
					assert line.contains("BINARY");
					tope = readOffBinary(is);
					topes.add(tope);
				}
				if (line.contains("tlist")) {
					double[][] tlist = readTransformationList(is);
					for (double[] m : tlist) {
						tope.addCopy(new Matrix(m));
					}
				}
			}
		}
		System.out.println("read "+topes.size()+" topes.");
		maxTopeBounds = new Rectangle3D();
		for(Tope t : topes)
			maxTopeBounds.unionWith(t.computeBounds(), null);
		
		if(dlInput == null)
			return;
		// Each block starts with a line beginning with -1, then a point count, then one "x y z"
		// line per point; blocks go to the topes in file order.
		try (BufferedInputStream isDl = new BufferedInputStream(dlInput.getInputStream())) {
			int topeCnt = 0;
			while ((line = readLine(isDl)) != null) {
				if(!line.startsWith("-1"))
					continue;
				line = readLine(isDl);
			  	int numVerts = Integer.valueOf(line.trim());
			  	double[] dlVerts = new double[3*numVerts];
			  	int index = 0;
			  	for(int i=0; i<numVerts; ++i) {
			  		line = readLine(isDl);
			  		String[] p = line.trim().split(" ");
			  		dlVerts[index++] = Double.valueOf(p[0]);
			  	  	dlVerts[index++] = Double.valueOf(p[1]);
			  	  	dlVerts[index++] = Double.valueOf(p[2]);
			  	}
			  	topes.get(topeCnt++).setDoubleLociVertices(dlVerts);
			}
		}
		System.out.println("read "+topes.size()+" double loci.");
	}

	/**
	 * Reads 4x4 matrices (four numbers per line, matrices separated by blank lines)
	 * up to a closing brace.
	 * @param is
	 * @return the matrices, each as a double[] with 16 numbers.
	 * @throws IOException
	 */
	private double[][] readTransformationList(InputStream is) throws IOException {
		// A blank line closes the current matrix; values read after the last blank line are not
		// kept when the closing brace arrives.
		LinkedList<double[]> tlist = new LinkedList<double[]>();
		int cnt = 0;
		double[] m = new double[16];
		while (true) {
			String line = readLine(is);
			if (line.trim().equals("")) {
				tlist.add(m);
				m = new double[16]; 
				cnt = 0;
				continue;
			} else if(line.trim().startsWith("}"))
				break;
			// Each line holds four numbers separated by single spaces; four lines fill the 16
			// entries.
			for (int i = 0; i < 4; ++i) {
				String[] nums = line.split(" ");
				m[cnt++] = Double.valueOf(nums[i]);
			}
		}
		return tlist.toArray(new double[0][]);
	}
	
	/**
	 * Reads one byte per char until LF or CR; a CR also consumes the next byte, taken as its LF.
	 * Returns null only at end of stream before any byte, so a last line without a newline still
	 * comes back.
	 */
	private String readLine(InputStream isr) throws IOException {
		int i = isr.read();
		if(i == -1) return null;
		StringBuilder sb = new StringBuilder();
		while(i != -1) {
			char c = (char) i;
			if(c == '\n') break;
			if(c == '\r') {
				isr.read();
				break;
			}
			sb.append(c);
			i = isr.read();
		}
		return sb.toString();
	}

	int readInt(InputStream is) throws IOException {
		// Reads 4 bytes into the shared buffer and decodes them as a big-endian int.
		new DataInputStream(is).readFully(BUF, 0, 4);
		return ByteBuffer.wrap(BUF).order(ByteOrder.BIG_ENDIAN).asIntBuffer().get(0);
	}
	
	double[] readFloats(InputStream is, int cnt) throws IOException {
		// Each vertex is three 4-byte floats, so cnt=100 reads 1200 bytes into 300 floats, which
		// are then widened to doubles.
		int len = 3*4*cnt;
		float[] ret = new float[3*cnt];
		if(BUF.length < len)
			BUF = new byte[len];
		// readFully waits for all len bytes and fails at the end of the stream.
		new DataInputStream(is).readFully(BUF, 0, len);
		ByteBuffer.wrap(BUF).order(ByteOrder.BIG_ENDIAN).asFloatBuffer().get(ret);
		double[] r = new double[ret.length];
		for(int i=0; i<ret.length; ++i)
			r[i] = ret[i];
		return r;
	}

	private Tope readOffBinary(InputStream is) throws IOException {
		// The binary OFF header holds the vertex, face and edge counts, all as big-endian ints.
		int numVertices = readInt(is);
		int numFaces = readInt(is);
		// edge count, unused
		readInt(is);
		double[] vertices = readFloats(is, numVertices);
		int[][] faceIndices = new int[numFaces][];
		for (int i = 0; i < numFaces; i++) {
			int faceLen = readInt(is);
			faceIndices[i] = new int[faceLen];
			for (int k = 0; k < faceLen; ++k) {
				faceIndices[i][k] = readInt(is);
			}
			// Face colors are skipped, colorLen floats.
			int colorLen = readInt(is);
			for (int c = 0; c < colorLen; ++c)
				readInt(is);
		}
		Tope tope = new Tope(vertices, faceIndices);
		return tope;
	}

	public void display(double t) {
		// Negative t plays the same frame range turned a quarter turn about z, with front and back
		// colours swapped.
		if (t < -1 || t > 1)
			throw new IllegalArgumentException("t out of range [-1, 1]");

		boolean flipColors = false;
		if (t < 0) {
			flipColors = true;
			t = -t;
			MatrixBuilder.euclidean().rotateZ(Math.PI / 2).assignTo(cmp);
		} else {
			MatrixBuilder.euclidean().assignTo(cmp);
		}
		// The frame index scales |t| over the tope list and truncates: with 11 topes, t=0.5 and
		// t=-0.5 both give frame 5.
		int frame = (int) (t * (topes.size() - 1));
		assignColors(flipColors);
		display(frame);
	}

	private void assignColors(boolean flipColors) {
		app.setAttribute("polygonShader.front.diffuseColor", flipColors ? Color.yellow : Color.red);
		app.setAttribute("polygonShader.back.diffuseColor", flipColors ? Color.red : Color.yellow);
	}
	private synchronized void display(int i) {
		currentFrame = i;
		Tope tope = topes.get(i);
		ifsf.setVertexCount(tope.getVertexCount());
		ifsf.setFaceCount(tope.getFaceCount());
		ifsf.setVertexCoordinates(tope.getVertices());
		ifsf.setFaceIndices(tope.getIndices());

		// Each child of cmp is one copy, with child 0 for faces and child 1 for segments; children
		// are added or removed until their count equals the tope's copy count.
		if (tope.getCopyCount() != cmp.getChildComponentCount()) {
			while (cmp.getChildComponentCount() < tope.getCopyCount()) {
				SceneGraphComponent copy = new SceneGraphComponent();
				SceneGraphComponent faces = new SceneGraphComponent();
				SceneGraphComponent loci = new SceneGraphComponent();
				copy.addChild(faces);
				copy.addChild(loci);
				topes.get(i).getCopies().get(cmp.getChildComponentCount()).assignTo(copy);
				cmp.addChild(copy);
			}
			while (cmp.getChildComponentCount() > tope.getCopyCount()) {
				cmp.removeChild(cmp.getChildComponent(cmp.getChildComponentCount() - 1));
			}
		}

		ifsf.update();

		IndexedFaceSet ifs = ifsf.getIndexedFaceSet();
		// The tree is built from the unimploded faces and attached to the imploded set.
		AABBTree aabb = AABBTree.construct(ifs, 10);
		if (implodeFactor != 0) {
			double sig = Math.signum(implodeFactor);
			if (sig == 0)
				sig = 1;
			// The factor is the sign times 1-|f|: f=-0.2 gives -0.8, and f=0.5 gives 0.5.
			ifs = IndexedFaceSetUtility.implode(ifs, sig*(1-Math.abs(implodeFactor)));
		}
		ifs.setGeometryAttributes("AABBTree", aabb);
		ifs.setGeometryAttributes(GeometryUtility.BOUNDING_BOX, maxTopeBounds);

		double[] dl = tope.getDoubleLociVertices();
		if (dl != null && dl.length > 0) {
			// Consecutive point pairs become segments: 7 points give 3 segments, and the last
			// point is left out.
			int dlPtCnt = dl.length / 3;
			ilsf.setVertexCount(dlPtCnt);
			ilsf.setVertexCoordinates(dl);
			int[][] index = new int[dlPtCnt / 2][2];
			for (int k = 0; k < dlPtCnt / 2; ++k) {
				index[k][0] = 2 * k;
				index[k][1] = 2 * k + 1;
			}
			ilsf.setLineCount(index.length);
			ilsf.setEdgeIndices(index);
			ilsf.update();
		}

		IndexedLineSet ils = ilsf.getIndexedLineSet();
		ils.setGeometryAttributes("pickable", false);
		for (int k = 0; k < cmp.getChildComponentCount(); ++k) {
			// Every copy takes this tope's matrix, also where the previous tope had as many copies.
			tope.getCopies().get(k).assignTo(cmp.getChildComponent(k));
			// All copies share one face set and one line set; only their transforms differ.
			cmp.getChildComponent(k).getChildComponent(0).setGeometry(ifs);
			if (dl != null && dl.length > 0) {
				cmp.getChildComponent(k).getChildComponent(1).setGeometry(ils);
			} else {
				cmp.getChildComponent(k).getChildComponent(1).setGeometry(null);
			}
		}
	}

	public double getImplodeFactor() {
		return implodeFactor;
	}

	public synchronized void setImplodeFactor(double implodeFactor) {
		// Redraws the current frame so the change shows at once.
		this.implodeFactor = implodeFactor;
		display(currentFrame);
	}

	public static void main(String[] args) throws IOException {
		remoteMain(args);
	}

	public static ViewerApp remoteMain(String[] args) throws IOException {
		final MovReader mr = new MovReader();
		mr.setInput(Input.getInput("mov/h2b.mov"), Input.getInput("mov/h2b.mov.dl"));

		mr.display(0.0);
		ViewerVR viewerVR = ViewerVR.createDefaultViewerVR(null);
		SceneGraphComponent root = new SceneGraphComponent();
		root.addChild(mr.cmp);
		viewerVR.setContent(root);

		// create animation timer
		final SpinnerNumberModel sm = new SpinnerNumberModel(0.0, -1.0, 1.0, 0.0030211480362537764);
		SpinnerTimerControl stc = new SpinnerTimerControl(sm, 1);
		stc.setTimerDelay(0);
		ToolUtility.attachTimer(stc.getTimer(), mr.cmp);
		stc.remove(0);
		sm.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				mr.display(sm.getNumber().doubleValue());
			}
		});

		final JSlider stepSlider = new JSlider(-20, 20, -5);
		stepSlider.setMajorTickSpacing(10);
		stepSlider.setMinorTickSpacing(5);
		stepSlider.setPaintTicks(true);

		stepSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The slider's -20..20 maps to -1..1; its start value of -5 gives an implode
				// factor of -0.25.
				mr.setImplodeFactor(stepSlider.getValue()/20.);
			}
		});
		JPanel implodePanel = new JPanel(new FlowLayout());
		stepSlider.setBorder(BorderFactory.createTitledBorder("Implode factor"));
		implodePanel.add(stepSlider);

		JRWindow sp = viewerVR.getWindowManager().createFrame();
		sp.getFrame().setTitle("Mov player");
		sp.resize(0.7);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(5, 5, 5, 5));

		content.add(stc);
		content.add("South", implodePanel);

		sp.getFrame().getContentPane().add(content);
		sp.getFrame().pack();
		mr.cmp.addTool(sp.getPanelTool());

		sp.resize(0.6);

		ViewerApp va = viewerVR.initialize();
		// Only a malformed preferences format is ignored; an IOException still propagates from
		// remoteMain.
		try (InputStream prefs = MovReader.class.getResourceAsStream("vrprefs.xml")) {
			viewerVR.importPreferences(prefs);
		} catch (InvalidPreferencesFormatException e) {
		}

		va.update();
		va.display();

		return va;
	}
}
