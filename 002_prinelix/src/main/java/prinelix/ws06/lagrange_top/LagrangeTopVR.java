/*
 * Sets up and runs an interactive discrete simulation of a Lagrange top in a jReality VR viewer.
 * The constructor builds a rest-frame scene node that holds the body-frame node with the cone, the
 * elastic rod, the two vector arrows, the apex trace and a light. It also wires a tabbed Swing
 * panel of sliders and buttons to the shared parameters, and installs the timer, rotation and
 * impulse tools. Each step, fired by TimerTool or by the Step button, runs actionPerformed. A step
 * reads the apex and orientation from the body-frame transformation and the momentum from the
 * momentum arrow, advances them with DiscreteLagrangeTop, and writes the results back there.
 * Between steps that transformation and arrow hold the state, so TopTool and ImpulseTool change
 * the motion by editing them.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.math.Matrix;
import de.jreality.math.MatrixBuilder;
import de.jreality.math.Quaternion;
import de.jreality.scene.DirectionalLight;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.ScenePanel;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;
import de.jtem.mfc.vector.Real3;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements ActionListener so that the timer and the Step button both run actionPerformed as one
 * simulation step.
 */
public class LagrangeTopVR implements ActionListener{
	
	/**
	 * Root node handed to the viewer; everything drawn in the fixed frame hangs below it.
	 */
	SceneGraphComponent restFrameComponent;
	/**
	 * Child of the rest frame whose transformation is the top's current orientation; the third
	 * column of that transformation is the apex direction.
	 */
	SceneGraphComponent bodyFrameComponent;
	private AngularVelocityVector wkArrow;
	private AngularMomentumVector mkArrow;
	private AkTrace akTrace;
	private ElasticRod elasticRod;
	public Cone top;

	/**
	 * Each timer tick calls actionPerformed on this object.
	 */
	public final TimerTool timer;
	
	/**
	 * Passed unchanged to the Cone constructor.
	 */
	private int detail = 8;
	/**
	 * Starting step delay in milliseconds, also the start value of the delay slider.
	 */
	private int delay = 100;
	/**
	 * Factor applied to ak by ImpulseTool before the result is added to or subtracted from mk.
	 */
	protected static double power = 1.0;
	/**
	 * Dot product of ak and mk, recomputed at the start of every step and passed to
	 * calculate_gkplusone.
	 */
	protected static double c;
	/**
	 * Step width handed to every DiscreteLagrangeTop update.
	 */
	protected static double epsilon = 0.2;
	/**
	 * Only the cone's starting alpha. The alpha slider changes the cone's own value, which steps
	 * read through top.getAlpha(), and leaves this field unchanged.
	 */
	protected static double alpha = 0.4;
	public Quaternion gk;
	public Quaternion gkplusone;
	/**
	 * These vectors are static, so all instances share them and every constructor call reassigns
	 * them. p is the gravity vector, and ak and mk carry the apex and angular momentum into a
	 * step.
	 */
	static Real3 p;
	static Real3 ak;
	static Real3 mk;
	static Real3 akplusone;
	static Real3 akminusone;
	static Real3 mkplusone;
	static Real3 wk;
	/**
	 * The apex-trace slider and the rod slider both write this one field.
	 */
	private int length = 50;
	
	public LagrangeTopVR(){
		restFrameComponent = new SceneGraphComponent();
		bodyFrameComponent = new SceneGraphComponent();
		restFrameComponent.addChild(bodyFrameComponent);
		elasticRod = new ElasticRod(this, 2*length);
		restFrameComponent.addChild(elasticRod);
		top = new Cone(detail, alpha);
		bodyFrameComponent.addChild(top);

		final ScenePanel scenePanel = new ScenePanel();
		final JFrame jFrame = scenePanel.getFrame();

//		slider for the gravity vector
		final JSlider pslider = new JSlider();
		// Start value 100 maps to p.z = 1.0, matching the p created later in the constructor; for
		// example, 250 gives p = (0, 0, 2.5).
		pslider.getModel().setRangeProperties(100, 1, 1, 1000, true);
		pslider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				double value = pslider.getModel().getValue();
				System.out.print("p = [0, 0, ");
				System.out.println(value/100+"]");
				// Only the z component changes; x and y keep whatever setP last wrote.
				p.z = value/100;
			}
		});
//		slider for the proportion
		final JSlider alphaSlider = new JSlider();
		// Start value 40 gives alpha 0.4, the same as the alpha field the cone was built with.
		alphaSlider.getModel().setRangeProperties(40, 1, 1, 399, true);
		alphaSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				LagrangeTopVR.this.top.setAlpha(alphaSlider.getModel().getValue()/100.0);
				System.out.println("alpha=" + alphaSlider.getModel().getValue()/100.0);
			}
		});
		// Created before the delay slider, whose listener calls timer.setDelay.
		timer = new TimerTool(delay,this);
		restFrameComponent.addTool(timer);
//		slider for the delay
		final JSlider delaySlider = new JSlider();
		delaySlider.getModel().setRangeProperties(delay, 1, 1, 500, true);
		delaySlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// setDelay also clears the time the timer has accumulated, so the next step waits
				// a full new delay.
				LagrangeTopVR.this.timer.setDelay(delaySlider.getModel().getValue());
				System.out.println("delay set to " + delaySlider.getModel().getValue() + "ms");
			}
		});
//		slider for epsilon
		final JSlider epsilonSlider = new JSlider();
		// The epsilon of 0.2 becomes start value 200; the listener divides by 1000, so the range
		// is 0.001 to 1.
		epsilonSlider.getModel().setRangeProperties((int)(1000*epsilon), 1, 1, 1000, true);
		epsilonSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				epsilon = epsilonSlider.getModel().getValue()/1000.0;
				System.out.println("epsilon=" + epsilonSlider.getModel().getValue()/1000.0);
			}
		});
//		slider for akTrace
		final JSlider apexSlider = new JSlider();
		apexSlider.getModel().setRangeProperties(length, 1, 1, 1000, true);
		apexSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
			length = apexSlider.getModel().getValue();
			akTrace.setLength(length);
			}
		});
//		slider for elastic rod
		final JSlider rodSlider = new JSlider();
		rodSlider.getModel().setRangeProperties(2*length, 1, 1, 1000, true);
		rodSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Integer division: an odd value such as 101 gives length 50 and a rod length of
				// 100.
				length = rodSlider.getModel().getValue()/2;
				elasticRod.setLength(2*length);
			}
		});
//		button to start or stop the timer
		final JButton startStopButton = new JButton("Start/Stop");
		startStopButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(timer.isRunning())
					timer.stop();
				else
					timer.start();
			}
		});
		// Runs exactly one step through actionPerformed, whether the timer is running or not.
		final JButton stepButton = new JButton("Step");
		stepButton.addActionListener(this);
//		button to hide or show muk
		final JButton showHideMk = new JButton("vector of angular momentum");
		showHideMk.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// mkArrow is assigned later in this constructor; the listener reads it only when
				// the button is clicked.
				mkArrow.setVisible(!mkArrow.isVisible());
			}
		});
		final JButton showHideWk = new JButton("vector of angular velocity");
		showHideWk.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				wkArrow.setVisible(!wkArrow.isVisible());
			}
		});
//		button to reset the akTrace
		final JButton resetApexTrace = new JButton("reset apex trace");
		resetApexTrace.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				akTrace.reset();
			}
		});
//		button to reset the rodTrace
		final JButton resetRodTrace = new JButton("reset elastic rod trace");
		resetRodTrace.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				elasticRod.reset();
			}
		});
//		button to hide or show the elastic rod
		final JButton showHideElasticRod = new JButton("show/hide elastic rod");
		showHideElasticRod.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				elasticRod.setVisible(!elasticRod.isVisible());
			}
		});
//		button to hide or show akTrace
		final JButton showHideApex = new JButton("show/hide apex");
		showHideApex.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				akTrace.setVisible(!akTrace.isVisible());
			}
		});
//		slider to set the power of the impulse given by the impulse tool
		final JSlider ipslider = new JSlider();
		ipslider.getModel().setRangeProperties(100, 1, 1, 1000, true);
		ipslider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				double value = ipslider.getModel().getValue();
				System.out.println("impulse tool adds "+value/100+" times ak to mk");
				// For example, 250 makes each ImpulseTool click add or subtract 2.5 times ak to
				// mk.
				power = value/100;
			}
		});
//		set layout and add components
		GridLayout layout = new GridLayout(0, 1, 2, 2);
		jFrame.getContentPane().setLayout(layout);
		JTabbedPane tabbedPane = new JTabbedPane();
		
		Container generalTab = new Container();
		generalTab.setLayout(layout);
		generalTab.add(startStopButton);
		generalTab.add(stepButton);
		generalTab.add(new JLabel(" 1         set step delay (ms)        500"));
		generalTab.add(delaySlider);
		generalTab.add(new JLabel("0.001          set step width            1"));
		generalTab.add(epsilonSlider);
		generalTab.add(new JLabel("0.01             set gravity              10"));
		generalTab.add(pslider);
		generalTab.add(new JLabel("0.01             set alpha             3.99"));
		generalTab.add(alphaSlider);
		tabbedPane.addTab("general", generalTab);
		
		Container rodTab = new Container();
		rodTab.setLayout(layout);
		rodTab.add(showHideElasticRod);
		rodTab.add(resetRodTrace);
		rodTab.add(new JLabel(" 1       set rod trace length        1000"));
		rodTab.add(rodSlider);
		tabbedPane.addTab("rod", rodTab);
		
		Container apexTab = new Container();
		apexTab.setLayout(layout);
		apexTab.add(showHideApex);
		apexTab.add(resetApexTrace);
		apexTab.add(new JLabel(" 1       set apex trace length       1000"));
		apexTab.add(apexSlider);
		tabbedPane.addTab("apex", apexTab);
		
		Container vectorsTab = new Container();
		vectorsTab.setLayout(layout);
		vectorsTab.add(showHideMk);
		vectorsTab.add(showHideWk);
		vectorsTab.add(new JLabel(""));
		vectorsTab.add(new JLabel("0.01  set power of impulse tool  10"));
		vectorsTab.add(ipslider);
		tabbedPane.addTab("vectors", vectorsTab);
		
		jFrame.getContentPane().add(tabbedPane);
		jFrame.pack();
		
		//adds the pick tool of the scene panel to the rest frame of the top
		restFrameComponent.addTool(scenePanel.getPanelTool());
		//adds the rotation tool to the top
		bodyFrameComponent.addTool(new TopTool(this));
		//adds the impulse tool to the rest frame
		restFrameComponent.addTool(new ImpulseTool(this));
		
		//initialize the vectors
		mk = new Real3(-2.3*Math.sqrt(0.06),-2.3*Math.sqrt(0.0), 2.3*Math.sqrt(0.94));
		wk = new Real3();
		// Unit vector, since 0.05 + 0.95 = 1; mk just above is 2.3 times a unit vector, since 0.06
		// + 0.94 = 1.
		ak = new Real3(-Math.sqrt(0.05), 0.0, Math.sqrt(0.95));
		// wk needs mk, ak and the cone's alpha, so it must follow both vectors and the cone.
		wk = DiscreteLagrangeTop.calculate_wkReal3(mk, ak, top.getAlpha());
		akplusone = new Real3();
		akminusone = new Real3();
		//rotate the top to fit to the initial conditions
		MatrixBuilder.euclidean().rotateFromTo(new double[]{0.0,0.0,1.0}, new double[]{-Math.sqrt(0.05),0.0,Math.sqrt(0.95)}).assignTo(bodyFrameComponent);
		//compute the quaternion corresponding to the initial rotation ok the top
		gk =  new Quaternion();
		// Reads back the rotation just assigned, which turns the body z axis onto ak, as the
		// starting orientation gk.
		Quaternion.rotationMatrixToQuaternion(gk, bodyFrameComponent.getTransformation().getMatrix());
		gkplusone = new Quaternion();
		mkplusone = new Real3();
		// For these starting vectors c is about 2.3 × (0.0548 + 0.9450) ≈ 2.30.
		c = Real3.dotProduct(ak, mk);
		p = new Real3(0.0,0.0,1.0);
		
		//add the vector showing the angular vekocity to the rest frame of the top
		wkArrow = new AngularVelocityVector(wk);
		//add the vector showing the angular momentum to the rest frame of the top
		mkArrow = new AngularMomentumVector(mk, this);
		// The arrows are built only after mk and wk hold their start values, because they are
		// drawn from them.
		restFrameComponent.addChild(wkArrow);
		restFrameComponent.addChild(mkArrow);
		//add a trace of ak to the rest frame of the top
		akTrace = new AkTrace(this, length);
		restFrameComponent.addChild(akTrace);
		
		//add a directional light to the scene
		DirectionalLight dl = new DirectionalLight();
		dl.setIntensity(.8);
		SceneGraphComponent lc = new SceneGraphComponent();
		lc.setLight(dl);
		// Mirroring z reverses the light's local z axis, and with it the direction the light
		// shines along that axis.
		MatrixBuilder.euclidean().scale(1,1,-1).assignTo(lc);
		restFrameComponent.addChild(lc);
		
	}
	
	// performs one step of the discretized variational algorithm and updates traces and arrows
	public void actionPerformed(ActionEvent e){
		// Entries 2, 6 and 10 of the row-major 4x4 matrix form its third column, the image of the
		// body z axis, which is the apex direction.
		ak.setX(bodyFrameComponent.getTransformation().getMatrix()[2]);
		ak.setY(bodyFrameComponent.getTransformation().getMatrix()[6]);
		ak.setZ(bodyFrameComponent.getTransformation().getMatrix()[10]);
		// gk is taken from the current transformation, so rotations made with TopTool between
		// steps are included.
		gk=Quaternion.rotationMatrixToQuaternion(gk, bodyFrameComponent.getTransformation().getMatrix());
		// Taking mk from the arrow picks up any change ImpulseTool made since the last step.
		mk = mkArrow.get_mk();
		c = Real3.dotProduct(ak, mk);

		// Order matters: akplusone needs mkplusone, and gkplusone needs both of them.
		mkplusone = DiscreteLagrangeTop.calculate_mkplusone(ak, mk, p, epsilon);
		akplusone = DiscreteLagrangeTop.calculate_akplusone(ak, mkplusone, epsilon);
		gkplusone = DiscreteLagrangeTop.calculate_gkplusone(ak, akplusone, mkplusone, gk, epsilon,c, top.getAlpha());
		//set the rotation
		Matrix m = new Matrix(DiscreteLagrangeTop.quaternionToRotationMatrix(null, gkplusone));

		// The new orientation becomes the body transformation, from which the next step reads ak
		// and gk.
		m.assignTo(bodyFrameComponent);
		akTrace.stepPerformed(akplusone);
		elasticRod.updateCentered(akplusone);
		akminusone = ak;
		//change the arrows of mk and wk
		mkArrow.update(mkplusone);
		// wk is recomputed from the new momentum and apex, using the cone's current alpha.
		wk = DiscreteLagrangeTop.calculate_wkReal3(mkplusone, akplusone, top.getAlpha());
		wkArrow.update(wk);
	}
	
	//returns the actual position of the apex in rest frame coordinates as a Real3
	public Real3 get_ak(){
		// Builds a new Real3 from the same third column that actionPerformed reads, leaving the
		// static ak untouched.
		Real3 ak = new Real3(bodyFrameComponent.getTransformation().getMatrix()[2],
				bodyFrameComponent.getTransformation().getMatrix()[6],
				bodyFrameComponent.getTransformation().getMatrix()[10]);
				return ak;
	}
	
	//returns the rest frame component of the top
	public SceneGraphComponent getRestFrameComponent() {
		return restFrameComponent;
	}
	
	//returns the vector of the angular momentum
	public AngularMomentumVector getmkArrow() {
		return mkArrow;
	}
	
	//returns the vector of the angular velocity
	public AngularVelocityVector getwkArrow(){
		return wkArrow;
	}

	public SceneGraphComponent getBodyFrameComponent() {
		return bodyFrameComponent;
	}
	
	/**
	 * Clears both the apex trace and the elastic rod; ImpulseTool and TopTool call it after
	 * changing the motion.
	 */
	public void resetTraces(){
		akTrace.reset();
		elasticRod.reset();
	}
	
	/**
	 * Changes the shared p in place, so the next step uses the new value; unlike the gravity
	 * slider, it sets all three components.
	 */
	public void setP(double xNew, double yNew, double zNew){
		p.x = xNew;
		p.y = yNew;
		p.z = zNew;
	}
	
	protected void setAlpha(double alpha){
		top.setAlpha(alpha);
	}
	
	/**
	 * Returns the cone, typed as Top.
	 */
	public Top getTop(){
		return top;
	}
	
	public void performRotation(Matrix m) {
		Matrix t = new Matrix(bodyFrameComponent.getTransformation());
		// multiplyOnLeft gives t = m·t, so m is applied in rest-frame coordinates after the
		// current orientation.
		t.multiplyOnLeft(m);
		t.assignTo(bodyFrameComponent);
	}
	
	public static void main(String[] args) throws IOException {
		remoteMain(args);
	}

	/**
	 * Builds the VR viewer with its tabs and sets the top's rest frame as its content before
	 * initialize. Content size and avatar position are applied after initialize, and then the
	 * viewer is updated and shown.
	 */
	public static ViewerApp remoteMain(String[] args) throws IOException {
		ViewerVR viewerVR = new ViewerVR();

		String[][] examples = {
				{ "Boy surface", "jrs/boy.jrs" },
				{ "Chen-Gackstatter surface", "obj/Chen-Gackstatter-4.obj" },
				{ "helicoid with 2 handles", "jrs/He2WithBoundary.jrs" },
				{ "tetranoid", "jrs/tetranoid.jrs" },
				{ "Wente torus", "jrs/wente.jrs" },
				{ "Schwarz P", "jrs/schwarz.jrs" },
				{ "Matheon baer", "jrs/baer.jrs" } };
		viewerVR.addLoadTab(examples);

		viewerVR.addAlignTab();
		viewerVR.addAppTab();
		viewerVR.addEnvTab();
		viewerVR.addToolTab();
		viewerVR.addTexTab();
		viewerVR.addTerrainTab();
		
		// entry point for our demo:
		LagrangeTopVR lagrangeTop = new LagrangeTopVR();
		
		viewerVR.setContent(lagrangeTop.getRestFrameComponent());
		ViewerApp viewerApp = viewerVR.initialize();
		viewerVR.setContentSize(2);
		viewerVR.setAvatarPosition(-2, 0, 4);
		viewerApp.update();
		viewerApp.display();
		
		return viewerApp;
	}
}
