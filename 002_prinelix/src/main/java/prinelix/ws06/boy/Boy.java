/*
 * Shows a thick, draggable patch of a parametrized surface in a VR viewer. evaluate turns a
 * parameter pair (u, v) into a point: it forms c = exp(v + iu), combines powers of c, adds the
 * offsets s1–s3 and inverts the result in the unit sphere. Seven quad meshes make up the patch:
 * two sheets built at -z and +z, four edge strips joining them, and a full-domain sheet at z = 0
 * drawn transparent. Each mesh is filled by generateCoord, generateVFrame or generateUFrame,
 * passed to setMap, and pushed to the scene in one updateFactory batch. A drag runs faceDragStart,
 * faceDragged and faceDragEnd in that order; these turn 3D motion into grid-line offsets, which
 * changeDom adds to the domain before it rebuilds every mesh except the transparent one.
 */
package prinelix.ws06.boy;

import de.jreality.geometry.AbstractGeometryFactory;
import de.jreality.geometry.QuadMeshFactory;
import de.jreality.math.Rn;
import de.jreality.scene.Appearance;
import de.jreality.scene.Scene;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.tools.FaceDragEvent;
import de.jreality.tools.FaceDragListener;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.util.PickUtility;
import de.jreality.vr.ViewerVR;
import de.jtem.mfc.field.Complex;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.InvalidPreferencesFormatException;

import javax.swing.JFrame;

public class Boy extends SurfaceMap implements FaceDragListener {

	private SceneGraphComponent root;
	private SceneGraphComponent redCmp;
	private SceneGraphComponent blueCmp;
	private SceneGraphComponent transpCmp;
	private SceneGraphComponent minVCmp;
	private SceneGraphComponent maxVCmp;
	private SceneGraphComponent minUCmp;
	private SceneGraphComponent maxUCmp;
	private QuadMeshFactory blueBoy;
	private QuadMeshFactory redBoy;
	QuadMeshFactory transpBoy;
	private QuadMeshFactory minVBoy;
	private QuadMeshFactory maxVBoy;
	private QuadMeshFactory minUBoy;
	private QuadMeshFactory maxUBoy;

	private BoyDragTool det;

	private double step;
	/**
	 * Current base domain in parameter units, without drag offsets. v is stored negated: index 60
	 * gives minV = -60·step ≈ -3.77, so |c| = e^v runs from about 0.023 up to 1 on the full
	 * domain.
	 */
	private double minU;
	private double minV;
	private double maxU;
	private double maxV;
	/**
	 * Grid-line offset built up during the current drag; changeDom adds it, together with
	 * memU/memV, to the index domain.
	 */
	private double transU;
	private double transV;
	/**
	 * Last increment from faceDragged, kept so changeDom can take it back when the shifted v start
	 * passes V_LINE_COUNT.
	 */
	private double tempU;
	private double tempV;
	/**
	 * Offsets from finished drags, folded in by faceDragEnd.
	 */
	private double memU;
	private double memV;
	/**
	 * Texture coordinates of the drag's start pick: index 1 is the fraction across u, index 0 the
	 * fraction across v. Null until faceDragStart runs.
	 */
	private double[] middle;
	/**
	 * Pointer position at the previous drag event, used to get the motion of each event.
	 */
	private double[] oldMove;
	/**
	 * Tangents at the drag start point, kept fixed for the whole drag as projection directions.
	 */
	private double[] sDerU;
	private double[] sDerV;
	/**
	 * Read in the constructor to set step, so changing it later leaves step as it was.
	 */
	int U_LINE_COUNT = 100;
	int V_LINE_COUNT = 60;
	/**
	 * Half the gap between the blue and red sheets; the edge strips span -z to z.
	 */
	double z;
	/**
	 * Offsets added to the point in evaluate before the inversion.
	 */
	double s1;
	double s2;
	double s3;

	
	public Boy() {
		// Spacing between neighbouring grid lines, 2π/100, so u indices 0..100 cover one full turn
		// of the angle of c.
		step = 2 * Math.PI / U_LINE_COUNT;
		z = 0.02;
		s1 = 0;
		s2 = 0;
		s3 = 0.3333;
		oldMove = new double[3];
		root = new SceneGraphComponent();
		blueCmp = new SceneGraphComponent();
		redCmp = new SceneGraphComponent();
		transpCmp = new SceneGraphComponent("trans CMP");
		minVCmp = new SceneGraphComponent();
		maxVCmp = new SceneGraphComponent();
		minUCmp = new SceneGraphComponent();
		maxUCmp = new SceneGraphComponent();
		// Must run first, because it creates the factories whose geometry is attached below.
		buildBoy();
		blueCmp.setGeometry(blueBoy.getGeometry());
		blueCmp.setAppearance(createColor(Color.blue));

		redCmp.setGeometry(redBoy.getGeometry());
		redCmp.setAppearance(createColor(Color.red));

		transpCmp.setGeometry(transpBoy.getGeometry());
		// Gives the transparent full-domain sheet a face bounding tree so it can be picked.
		PickUtility.assignFaceAABBTree(transpBoy.getIndexedFaceSet());
		transpCmp.setAppearance(createColor(Color.magenta));
		Appearance app = transpCmp.getAppearance();
		app.setAttribute("transparencyEnabled", true);
		app.setAttribute("polygonShader.transparency", 1);
		app.setAttribute("polygonShader.reflectionMap:blendColor", new Color(1f, 1f, 1f, 1f));

		minVCmp.setGeometry(minVBoy.getGeometry());
		maxVCmp.setGeometry(maxVBoy.getGeometry());
		minUCmp.setGeometry(minUBoy.getGeometry());
		maxUCmp.setGeometry(maxUBoy.getGeometry());
		fourColors(false);

		// The tool reaches the sheets only through addDragTool(true).
		det = new BoyDragTool();
		det.addFaceDragListener(this);

		root.addChild(blueCmp);
		root.addChild(redCmp);
		root.addChild(transpCmp);
		root.addChild(minVCmp);
		root.addChild(maxVCmp);
		root.addChild(minUCmp);
		root.addChild(maxUCmp);
	}

	public SceneGraphComponent getRoot() {
		return root;
	}

	@Override
	protected double[] evaluate(double u, double v) {
		double[] co = new double[3];
		// u sets the angle of c and v its modulus, so u and u + 2π give the same point.
		Complex c = new Complex(v, u).exp();
		Complex c2 = c.times(c);
		Complex c3 = c2.times(c);
		// Shared denominator c³ − c⁻³ + √5; only the real part of each of the three quotients is
		// kept.
		Complex nenner = c3.minus(c3.invert()).plus(Math.sqrt(5));
		co[0] = c2.minus(c2.invert()).timesI().divide(nenner).re + s1;
		co[1] = c2.plus(c2.invert()).divide(nenner).re + s2;
		co[2] = c3.plus(c3.invert()).times(2d / 3d).timesI().divide(nenner).re + s3;
		// Dividing by the squared length inverts the point in the unit sphere; the origin is
		// returned as it is to avoid division by zero.
		double norm2 = 0;

		for (int i = 0; i < 3; i++)
			norm2 += co[i] * co[i];

		if (norm2 != 0) {
			co[0] /= norm2;
			co[1] /= norm2;
			co[2] /= norm2;
		}

		return co;
	}

	/**
	 * Arguments are grid-line indices, with positive v indices mapping to negative v. The base
	 * domain is stored first, so callers can pass minV / -step and the other three back to get the
	 * same indices, e.g. (60, 0, 0, 100) for the full domain.
	 */
	protected void changeDom(double vMi, double vMa, double uMi, double uMa) {
		minU = uMi * step; // if uMi < 0, minU < 0
		maxU = uMa * step; // if uMa > U_LINE_COUNT, maxU > 2 *Pi
		minV = -vMi * step; // if vMi < 0, minV > 0
		maxV = -vMa * step;

		// Shifted index domain used to build the meshes; the stored base domain stays unshifted.
		double uMin = uMi + transU + memU;
		double uMax = uMa + transU + memU;
		double vMin = vMi + transV + memV;
		double vMax = vMa + transV + memV;
		// some checks
		if (vMin > V_LINE_COUNT) {
			// Shifted v start lies beyond V_LINE_COUNT: undo the last drag increment if it is a
			// number, and keep the old meshes.
			if (!Double.isNaN(tempU) && !Double.isNaN(tempV)) {
				transU -= tempU;
				transV -= tempV;
			}
			return;
		}
		// Fewer than two u columns would result, so nothing is rebuilt; e.g. uMin 3.2 and uMax 3.9
		// both round up to 4.
		if ((int) Math.ceil(uMax) - (int) Math.ceil(uMin) <= 0) {
			System.out.println("uMax = " + uMax);
			System.out.println("uMin = " + uMin);
			return;
		}
		
		double[][][] co;
		boolean closedInV;
		
		// Line counts are set again because a shifted domain can change the grid size.
		co = generateCoord(vMin, vMax, uMin, uMax, -z);
		
		blueBoy.setULineCount(co.length);
		blueBoy.setVLineCount(co[0].length);
		blueBoy.setVertexCoordinates(co);
		// The mesh is closed in V when the first and last points of row 0 match within 1e-7 in all
		// three coordinates.
		closedInV = (Math.abs(co[0][0][0] - co[0][co[0].length - 1][0]) < 1e-7
				&& Math.abs(co[0][0][1] - co[0][co[0].length - 1][1]) < 1e-7 && Math.abs(co[0][0][2]
				- co[0][co[0].length - 1][2]) < 1e-7);
		blueBoy.setClosedInVDirection(closedInV);
		PickUtility.assignFaceAABBTree(blueBoy.getIndexedFaceSet());

		// redColor object
		co = generateCoord(vMin, vMax, uMin, uMax, z);
		redBoy.setULineCount(co.length);
		redBoy.setVLineCount(co[0].length);
		redBoy.setVertexCoordinates(co);
		closedInV = (Math.abs(co[0][0][0] - co[0][co[0].length - 1][0]) < 1e-7
				&& Math.abs(co[0][0][1] - co[0][co[0].length - 1][1]) < 1e-7 && Math.abs(co[0][0][2]
				- co[0][co[0].length - 1][2]) < 1e-7);
		redBoy.setClosedInVDirection(closedInV);
		PickUtility.assignFaceAABBTree(redBoy.getIndexedFaceSet());

		// min V color
		co = generateVFrame(vMin, uMin, uMax, -z, z);
		// Edge strips hold two points per grid position, at -z and +z, and join the sheets along
		// vMin, vMax, uMin and uMax.
		minVBoy.setULineCount(co.length);
		minVBoy.setVLineCount(co[0].length);
		minVBoy.setVertexCoordinates(co);
		PickUtility.assignFaceAABBTree(minVBoy.getIndexedFaceSet());
		// max V color
		co = generateVFrame(vMax, uMin, uMax, -z, z);
		maxVBoy.setULineCount(co.length);
		maxVBoy.setVLineCount(co[0].length);
		maxVBoy.setVertexCoordinates(co);
		PickUtility.assignFaceAABBTree(maxVBoy.getIndexedFaceSet());
		// min U color
		co = generateUFrame(uMin, vMin, vMax, -z, z);
		minUBoy.setULineCount(co.length);
		minUBoy.setVLineCount(co[0].length);
		minUBoy.setVertexCoordinates(co);
		PickUtility.assignFaceAABBTree(minUBoy.getIndexedFaceSet());
		// max U color
		co = generateUFrame(uMax, vMin, vMax, -z, z);
		maxUBoy.setULineCount(co.length);
		maxUBoy.setVLineCount(co[0].length);
		maxUBoy.setVertexCoordinates(co);
		PickUtility.assignFaceAABBTree(maxUBoy.getIndexedFaceSet());

		// A single batched update for all factories, after every mesh has its new data.
		updateFactory();
	}

	protected void setTransp(boolean on) {
		transpCmp.setVisible(on);
	}

	/**
	 * Adds or removes the same tool on both coloured sheets; while it is attached, a pick on
	 * either sheet starts a drag.
	 */
	protected void addDragTool(boolean dragg) {
		if (dragg) {
			blueCmp.addTool(det);
			redCmp.addTool(det);
		}
		else {
			blueCmp.removeTool(det);
			redCmp.removeTool(det);	
		}
	}

	/**
	 * Clears all offsets without rebuilding; the meshes follow on the next changeDom.
	 */
	protected void reset() {
		transU = 0;
		transV = 0;
		memU = 0;
		memV = 0;
	}

	/**
	 * The transparent sheet always keeps the full 61 × 101 grid at z = 0, so its line counts need
	 * no update; changeDom then rebuilds the other meshes with the new z.
	 */
	protected void changeZ(double z) {
		this.z = z;
		transpBoy.setVertexCoordinates(generateCoord(V_LINE_COUNT, 0, 0, U_LINE_COUNT, 0));
		changeDom(minV / -step, maxV / -step, minU / step, maxU / step);
		PickUtility.assignFaceAABBTree(transpBoy.getIndexedFaceSet());
	}

	/**
	 * Only stores the offsets; evaluate uses them from the next rebuild on.
	 */
	protected void changeAdd(double s1, double s2, double s3) {
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
	}

	/**
	 * true gives each edge strip its own colour; false paints all four black.
	 */
	protected void fourColors(boolean four) {
		if (four) {
			minVCmp.setAppearance(createColor(Color.black));
			maxVCmp.setAppearance(createColor(Color.lightGray));
			minUCmp.setAppearance(createColor(Color.cyan));
			maxUCmp.setAppearance(createColor(Color.green));
		}
		else {
			minVCmp.setAppearance(createColor(Color.black));
			maxVCmp.setAppearance(createColor(Color.black));
			minUCmp.setAppearance(createColor(Color.black));
			maxUCmp.setAppearance(createColor(Color.black));
		}
	}
	
	/**
	 * Sets the full domain (u indices 0..100, v indices 60..0), clears all offsets and creates the
	 * seven factories.
	 */
	private void buildBoy() {
		minU = 0 * step;
		maxU = U_LINE_COUNT * step;
		minV = -V_LINE_COUNT * step;
		maxV = 0;
		transU = 0;
		transV = 0;
		memU = 0;
		memV = 0;
		blueBoy = buildFactory(generateCoord(V_LINE_COUNT, 0, 0, U_LINE_COUNT, -z));
		redBoy = buildFactory(generateCoord(V_LINE_COUNT, 0, 0, U_LINE_COUNT, z));
		transpBoy = buildFactory(generateCoord(V_LINE_COUNT, 0, 0, U_LINE_COUNT, 0));
		minVBoy = buildFactory(generateVFrame(V_LINE_COUNT, 0, U_LINE_COUNT, -z, z));
		maxVBoy = buildFactory(generateVFrame(0, 0, U_LINE_COUNT, -z, z));
		minUBoy = buildFactory(generateUFrame(U_LINE_COUNT, V_LINE_COUNT, 0, -z, z));
		maxUBoy = buildFactory(generateUFrame(0, V_LINE_COUNT, 0, -z, z));
		updateFactory();
	}

	/**
	 * Face and vertex normals are generated; U is never closed, and V is closed only when the seam
	 * check passes.
	 */
	private QuadMeshFactory buildFactory(double[][][] coord) {
		QuadMeshFactory qmf = new QuadMeshFactory();
		qmf.setGenerateFaceNormals(true);
		qmf.setGenerateVertexNormals(true);
		
		boolean closedInV = (Math.abs(coord[0][0][0] - coord[0][coord[0].length - 1][0]) < 1e-7
				&& Math.abs(coord[0][0][1] - coord[0][coord[0].length - 1][1]) < 1e-7 && Math
				.abs(coord[0][0][2] - coord[0][coord[0].length - 1][2]) < 1e-7);

		System.out.println("closed in V = "+closedInV);
		
		qmf.setClosedInUDirection(false);
		qmf.setClosedInVDirection(closedInV);
		qmf.setULineCount(coord.length);
		qmf.setVLineCount(coord[0].length);
		qmf.setVertexCoordinates(coord);
		return qmf;
	}

	private Appearance createColor(Color c) {
		Appearance app = new Appearance();
		app.setAttribute("polygonShader.diffuseColor", c);
		return app;
	}

	private void updateFactory() {
		Scene.updateFactories(new AbstractGeometryFactory[] { blueBoy, redBoy, minVBoy, maxVBoy, minUBoy, maxUBoy, transpBoy });
	}

	/**
	 * Fills a grid of (u, v, z) triples with v = -index·step, where vMi is the larger v index.
	 * Boundary rows and columns use the exact ends, which may be fractional, while interior ones
	 * sit on whole grid lines. E.g. vMi 2.5 and vMa 0 give 4 rows at v = -2.5, -2, -1 and 0 steps.
	 */
	private double[][][] generateCoord(double vMi, double vMa, double uMi, double uMa, double z) {
		// Rows run over v and columns over u. Full domain (60, 0, 0, 100) gives 61 × 101 vertices.
		double[][][] co = new double[(int) Math.ceil(vMi) - (int) Math.floor(vMa)+ 1][(int) Math.ceil(uMa) - (int) Math.ceil(uMi) + 1][3];
		double uMin = 0;
		double vMin = -Math.floor(vMi) * step;
		
		setValues(co, 0, 0, uMin + uMi * step, -vMi * step, z);
		
		// For a fractional vMi the first interior line is floor(vMi), which is why j - 1 is used.
		for (int j = 1; j < Math.ceil(vMi) - Math.floor(vMa); j++)
			setValues(co, 0, j, uMin + uMi * step, vMin + (vMi == Math.floor(vMi) ? j : j - 1) * step, z);
		
		setValues(co, 0, (int) Math.ceil(vMi) - (int) Math.floor(vMa), uMin + uMi * step, -vMa * step, z);

		// Interior columns start at floor(uMi) + 1; e.g. uMi 0.5 and uMa 3.5 give u = 0.5, 1, 2
		// and 3.5 steps.
		for (int i = 1; i < (int) Math.ceil(uMa) - (int) Math.ceil(uMi); i++) {
			setValues(co, i, 0, uMin + (Math.floor(uMi) + i) * step, -vMi * step, z);
			for (int j = 1; j < Math.ceil(vMi) - Math.floor(vMa); j++)
				setValues(co, i, j, uMin + (Math.floor(uMi) + i) * step, vMin + (vMi == Math.floor(vMi) ? j : j - 1)
						* step, z);
			setValues(co, i, (int) Math.ceil(vMi) - (int) Math.floor(vMa), uMin + (Math.floor(uMi) + i) * step, -vMa
					* step, z);
		}
		
		setValues(co, (int) Math.ceil(uMa) - (int) Math.ceil(uMi), 0, uMin + uMa * step, -vMi * step, z);
		
		for (int j = 1; j < Math.ceil(vMi) - Math.floor(vMa); j++)
			setValues(co, (int) Math.ceil(uMa) - (int) Math.ceil(uMi), j, uMin + uMa * step, vMin
					+ (vMi == Math.floor(vMi) ? j : j - 1) * step, z);
		
		setValues(co, (int) Math.ceil(uMa) - (int) Math.ceil(uMi), (int) Math.ceil(vMi) - (int) Math.floor(vMa),
				uMin + uMa * step, -vMa * step, z);

		setMap(co);
		return co;
	}

	/**
	 * The third argument picks the row and the second the column.
	 */
	private void setValues(double[][][] co, int i, int j, double x, double y, double z) {
		co[j][i][0] = x;
		co[j][i][1] = y;
		co[j][i][2] = z;
	}

	/**
	 * Strip along u at fixed v, with one row per u column of generateCoord: column 0 at zMa and
	 * column 1 at zMi. The u positions follow the same exact-ends rule.
	 */
	private double[][][] generateVFrame(double v, double uMi, double uMa, double zMi, double zMa) {
		double[][][] co = new double[(int) Math.ceil(uMa) - (int) Math.ceil(uMi) + 1][2][3];

		double uMin = 0;
		double vMin = -v * step;
		
		setValues(co, 0, 0, uMin + uMi * step, vMin, zMa);
		setValues(co, 1, 0, uMin + uMi * step, vMin, zMi);
		
		for (int i = 1; i < (int) Math.ceil(uMa) - (int) Math.ceil(uMi); i++) {
			setValues(co, 0, i, uMin + (Math.floor(uMi) + i) * step, vMin, zMa);
			setValues(co, 1, i, uMin + (Math.floor(uMi) + i) * step, vMin, zMi);
		}
		
		setValues(co, 0, (int) Math.ceil(uMa) - (int) Math.ceil(uMi), uMin + uMa * step, vMin, zMa);
		setValues(co, 1, (int) Math.ceil(uMa) - (int) Math.ceil(uMi), uMin + uMa * step, vMin, zMi);

		setMap(co);
		return co;
	}

	/**
	 * Strip along v at fixed u. floor(-vMi) gives the same interior v lines as generateCoord; e.g.
	 * vMi 2.5 yields -2 and -1 steps.
	 */
	private double[][][] generateUFrame(double u, double vMi, double vMa, double zMi, double zMa) {
		double[][][] co = new double[(int) Math.ceil(vMi) - (int) Math.floor(vMa)+ 1][2][3];

		double uMin = 0;
		double vMin = Math.floor(-vMi) * step;
		
		setValues(co, 0, 0, uMin + u * step, -vMi * step, zMa);
		setValues(co, 1, 0, uMin + u * step, -vMi * step, zMi);
		
		for (int j = 1; j < (int) Math.ceil(vMi) - (int) Math.floor(vMa); j++) {
			setValues(co, 0, j, (uMin + u)*step, vMin + j * step, zMa);
			setValues(co, 1, j, (uMin + u)*step, vMin + j * step, zMi);
		}
		
		setValues(co, 0, (int) Math.ceil(vMi) - (int) Math.floor(vMa), uMin + u * step, -vMa * step, zMa);
		setValues(co, 1, (int) Math.ceil(vMi) - (int) Math.floor(vMa), uMin + u * step, -vMa * step, zMi);

		setMap(co);
		return co;
	}

	public void faceDragged(FaceDragEvent e) {
		// get movements in contrast to last position
		double[] move = new double[3];

		move[0] = e.getX() - oldMove[0];
		move[1] = e.getY() - oldMove[1];
		move[2] = e.getZ() - oldMove[2];
		oldMove[0] = e.getX();
		oldMove[1] = e.getY();
		oldMove[2] = e.getZ();
		
		// get middle of drag area
		double mU = middle[1] * (maxU+(transU + memU)*step) + (1 - middle[1]) *(minU+ (memU + transU)*step);
		double mV = middle[0] * (maxV-(memV + transV)*step) + (1 - middle[0]) *(minV-(memV + transV)*step);
		// get local derivations
		double[] derU = derivateU(mU, mV);
		double[] derV = derivateV(mU, mV);

		// Projects the motion onto the start u tangent and divides by step times the local speed
		// |derU| to get the number of grid lines moved. E.g. a move of 0.1 along sDerU with |derU|
		// = 2 gives 0.05 / step ≈ 0.8 lines.
		tempU = (Rn.innerProduct(sDerU, move) / (step * Rn.euclideanNorm(sDerU) * Rn.euclideanNorm(derU)));
		if(Double.isNaN(tempU))System.out.println("da");
		// A NaN, e.g. from a zero-length tangent, leaves the offset unchanged.
		if(!Double.isNaN(tempU)) transU += tempU;
		// Negative step because a larger v index means a smaller v.
		tempV = (Rn.innerProduct(sDerV, move) / (-step * Rn.euclideanNorm(sDerV) * Rn.euclideanNorm(derV)));
		if(!Double.isNaN(tempV))transV += tempV;
		// Passes the unshifted base domain; changeDom adds transU/transV and memU/memV itself.
		changeDom(minV / -step, maxV / -step, minU / step, maxU / step);
	}

	/**
	 * Commits this drag's offset so later drags and rebuilds start from it, then clears the
	 * per-drag state.
	 */
	public void faceDragEnd(FaceDragEvent e) {
		memU += transU;
		transU = 0;
		memV += transV;
		transV = 0;
		oldMove[0] = 0;
		oldMove[1] = 0;
		oldMove[2] = 0;
	}

	/**
	 * Must run before faceDragged, which reads middle and the start tangents. transU is zero here
	 * after faceDragEnd, so only memU/memV shift the start point.
	 */
	public void faceDragStart(FaceDragEvent e) {
		middle = det.getStartPick().getTextureCoordinates();
		double startU = middle[1] * (maxU + memU*step) + (1 - middle[1]) *(minU + memU*step);
		double startV = middle[0] * (maxV - memV*step) + (1 - middle[0]) *(minV - memV*step);
		sDerU = derivateU(startU, startV);
		sDerV = derivateV(startU, startV);
	}
	
	public static void main(String[] args) throws IOException {
		remoteMain(args);
	}

	/**
	 * Builds the VR viewer with the surface as content, puts the avatar at z = 20, loads viewer
	 * preferences from the class-path resource vrprefs.xml, and opens a window frame that holds a
	 * HandleBar for this Boy.
	 */
	public static ViewerApp remoteMain(String[] args) throws IOException {
		ViewerVR viewerVR = ViewerVR.createDefaultViewerVR(null);
		Boy boy = new Boy();
		viewerVR.setContent(boy.getRoot());
		viewerVR.setAvatarPosition(0, 0, 20);
		ViewerApp viewerApp = viewerVR.initialize();
		// try-with-resources closes the stream; a badly formatted file is only printed.
		try (InputStream prefs = Boy.class.getResourceAsStream("vrprefs.xml")) {
			viewerVR.importPreferences(prefs);
		} catch (InvalidPreferencesFormatException e) {
			e.printStackTrace();
		}

		viewerApp.update();
		viewerApp.display().setTitle("Boy");

		HandleBar bar = new HandleBar(boy);
		JRWindow sp = viewerVR.getWindowManager().createFrame();
		sp.resize(0.9);
		JFrame f = sp.getFrame();
		f.setTitle("Boy Surface");
		f.add(bar);
		f.pack();
		boy.getRoot().addTool(sp.getPanelTool());

		return viewerApp;
	}	
}
