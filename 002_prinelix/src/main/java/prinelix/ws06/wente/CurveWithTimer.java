/*
 * Draws an animated closed polyline in a jReality scene. The curve is the image, under one of two
 * torus immersions chosen by s, of a straight run of parameter points that a timer shifts along
 * one period vector. Only s = 0 (WenteTorusImmersionR3, f = 3) and s = 1 (TwistedTorusImmersionR3,
 * f = 6) are drawn, with f scaling both the point count and how far the run extends. Each timer
 * tick adds speed to time and recomputes the vertices, while the edges change only with resolution
 * or f. A rotation about the z axis, recomputed when s changes, is applied to every point.
 */
package prinelix.ws06.wente;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.shader.CommonAttributes;
import de.jreality.tools.Timer;
import de.jreality.toolsystem.ToolUtility;
import de.jtem.mfc.field.Complex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CurveWithTimer {

	private WenteTorusImmersionR3 wenteImmersion = new WenteTorusImmersionR3();
	private TwistedTorusImmersionR3 twistedImmersion = new TwistedTorusImmersionR3();
	
	private SceneGraphComponent component;
	private IndexedLineSetFactory curve;
	
	/**
	 * Rotation applied to the x and y coordinates of every curve point; z passes through
	 * unchanged.
	 */
	private double[][] rotationMatrix;
	
	private double s = 0;
	private double time = 0;
	private double speed = 0.01;
	
	private int resolution;
	
	private int f = 3;
	
	/**
	 * Each tick advances time by the current speed and rebuilds the vertex positions; the edge
	 * list is left as it is.
	 */
	private Timer timer = new Timer(10, new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				time += speed;
				updateValues();
			}
	});
	
	/**
	 * Builds the rotation first because updateValues applies it to every point, then fills
	 * vertices and edges before handing the factory's geometry to the component.
	 */
	public CurveWithTimer(int res, double time, double speed, boolean isVisible){
		initRotationMatrix();

		component = new SceneGraphComponent();
		ToolUtility.attachTimer(timer, component);
		component.setName("curve root");
		component.setAppearance(new Appearance());
		
		resolution = res;
		this.time = time;
		this.speed = speed;
		
		curve = new IndexedLineSetFactory();
		
		updateValues();
		updateLines();
		
		component.setGeometry(curve.getGeometry());
		component.setAppearance(new Appearance());
		component.getAppearance().setAttribute(CommonAttributes.POINT_SHADER+"."
				+CommonAttributes.DIFFUSE_COLOR, Color.blue);
		component.getAppearance().setAttribute(CommonAttributes.LINE_SHADER+"."
				+CommonAttributes.DIFFUSE_COLOR, Color.blue);
		component.getAppearance().setAttribute(CommonAttributes.SHOW_LINES, true);
		
		component.setVisible(isVisible);
	}

	
	/**
	 * computes the rotation-matrix according to s
	 *
	 */
	private void initRotationMatrix(){
		rotationMatrix = new double[2][2];
		Complex i_00 = new Complex(0,0);
		Complex i_01;
		if(s == 0)
			i_01 = new Complex(0,wenteImmersion.getYlength());
		else // for s = 1
			i_01 = new Complex(0,twistedImmersion.getYlength());
		
		double[] P1 = new double[3];
		double[] P= new double[3];
		
		double w = 0;
		if(s == 0){
			wenteImmersion.computeImmersionOf(i_00, P1, 0);
			wenteImmersion.computeImmersionOf(i_01, P, 0);
			w = Math.PI/2;
		}else{
			 // for s = 1
			twistedImmersion.computeImmersionOf(i_00, P1, 0);
			twistedImmersion.computeImmersionOf(i_01, P, 0);
		}
		
		
		// r = i·(P1 - P) as complex numbers, so arg r exceeds the angle of P1 - P by π/2 and the
		// rotation by w - theta turns P1 - P to angle w - π/2: onto the positive x axis for s = 0
		// and the negative y axis for s = 1.
		Complex r = new Complex(-(P1[1]- P[1]),(P1[0]- P[0]));
		double theta = r.arg();
		
		rotationMatrix[0][0] = Math.cos(w-theta);
		rotationMatrix[0][1] = -Math.sin(w-theta);
		rotationMatrix[1][0] = Math.sin(w-theta);
		rotationMatrix[1][1] = Math.cos(w-theta);
	}


	/**
	 * updates the points of the curve according to the current value of s and the current time
	 */
	private void updateValues(){
		// Holds f*(resolution-1) points, so resolution must be at least 2 for a nonempty curve;
		// resolution 11 with f = 3 gives 30 points.
		double[][] curvePoints = new double[f * (resolution-1)][3];
		double[] xyz = new double[3];
		
		Complex Z = new Complex();
		
		double incrV ;
		
		double[] t1;
		double[] t2;
		
		// For s = 1 the two period vectors swap roles and the step is based on getXlength rather
		// than getYlength.
		if(s== 0){ // for s = 0 
			incrV = wenteImmersion.getYlength()/(resolution-1);
			t1 = wenteImmersion.getFirstPeriodVector();
			t2 = wenteImmersion.getSecondPeriodVector();
		}else{ // for s = 1
			incrV = twistedImmersion.getXlength()/(resolution-1);
			t2 = twistedImmersion.getFirstPeriodVector();
			t1 = twistedImmersion.getSecondPeriodVector();
		}
		
		for(int i = 0; i< f * (resolution-1); ++i){
			// Point i is time·t1 + i·incrV·t2, packed into a complex number as (x, y); with incrV
			// = L/(resolution-1) the points step along t2 from 0 up to one step short of f·L.
			Z.assign(time* t1[0]+i*incrV*t2[0], time* t1[1]+i*incrV*t2[1]);
		
			if(s == 0){ // for s = 0 
				wenteImmersion.computeImmersionOf(Z, xyz,0);
			}else{// for s = 1
				twistedImmersion.computeImmersionOf(Z, xyz,0);
			}
				
			curvePoints[i][0] = rotationMatrix[0][0] * xyz[0] + rotationMatrix[0][1] * xyz[1];
			curvePoints[i][1] = rotationMatrix[1][0] * xyz[0] + rotationMatrix[1][1] * xyz[1];
			curvePoints[i][2] = xyz[2];
		}
		
		curve.setVertexCount(f * (resolution-1));
		curve.setVertexCoordinates(curvePoints);
		curve.update();
	}
	
	/**
	 * updates the line-indices according to resolution
	 *
	 */
	private void updateLines(){
		// Edge i joins point i to point i+1, and the last edge wraps back to point 0 to close the
		// polyline; the count must match updateValues for the same f and resolution.
		int[][] curveLines = new int[f * (resolution-1)][2];
	
		for(int i = 0; i< f * (resolution-1); ++i){
			curveLines[i][0] = i;
			curveLines[i][1] = (i + 1)%(f * (resolution-1));
		}
		
		curve.setLineCount(f * (resolution-1));
		curve.setEdgeIndices(curveLines);
		curve.update();
	}
	
	/**
	 * Only exact 0 and 1 select an immersion, and for these f, the rotation, the edges and the
	 * points are rebuilt; any other value hides the curve and stops the timer without recomputing
	 * anything.
	 */
	public void setS(double s){
		this.s = s;
		if(s==0 || s == 1){
			if(s == 0)
				f = 3;
			else // for s = 1 
				f = 6;
			initRotationMatrix();
			updateLines();
			updateValues();
		}else{
			component.setVisible(false);
			stopFlow();
		}
	}
	
	public void setSpeed(double speed){
		this.speed = speed;
	}

	public SceneGraphComponent getSceneGraphComponent(){
		return component;
	}
	
	public void startFlow (){
		// The timer starts only when s selects one of the two immersions.
		if(s == 0 || s == 1)
			timer.start();
	}

	public void stopFlow ()  {
		timer.stop();
	}
	
	/**
	 * Sets time back to 0 and redraws at once; a running timer keeps advancing from there.
	 */
	public void reset()  {
		setTime(0);
	}


	public void setTime(double t) {
		time = t;
		updateValues();
	}
	
	public boolean isVisible(){
		return component.isVisible();
	}

	public void setResolution(int r) {
		// Both vertex count and edge list depend on resolution, so both are rebuilt.
		resolution = r;
		
		updateValues();
		updateLines();
	}
}
