/*
 * Builds the Swing control window for an elastic-curve editor and wires each control to an
 * EditableUnitSpeedCurve. The same object is also the display that the curve reports its values
 * back to. The constructor fills the given JRWindow's frame through createScenePanel, whose
 * helpers build the action buttons, flow controls, gradient and picking checkboxes and the status
 * labels. It then attaches the window's panel tool to the anchor and registers itself with the
 * curve, which from then on pushes energy, length, angle and unit-speed values through the public
 * set methods. The two step sizes live in mFlowSpeed and mFlowUnitSpeed; the sliders write them,
 * and the step buttons and spinner listeners read them.
 */
package prinelix.ws06.elasticcurves;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.tool.Tool;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.toolsystem.ToolUtility;
import de.jtem.jgimmick.SpinnerTimerControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StartMenu {
    private JLabel mEnergyLabel;
    private JLabel mAngle;
    private JLabel mUnitSpeed;
    private JRWindow mPanel;
    /**
     * Step size for bending-energy Euler steps. It starts at 1 and only the slider built in
     * createFlowSlider changes it.
     */
    private double mFlowSpeed;
    private JLabel mMaxNorm;
    private JCheckBox mUnitSpeedBox;
    private JLabel mLen;
    /**
     * Step size for unit-speed Euler steps. It starts at 0.001 and only the slider built in
     * createFlowSliderUnitSpeed changes it.
     */
    private double mFlowUnitSpeed;
    /**
     * Slider range for mFlowSpeed: slider position 0 maps to FLOW_MIN, position 100 maps to
     * FLOW_MAX, and positions in between map linearly.
     */
    private final static double FLOW_MAX = 40.0;
    private final static double FLOW_MIN = 0.01;
    /**
     * The same mapping for mFlowUnitSpeed, over a much smaller range of 0.0001 to 0.01.
     */
    private final static double FLOW_MAX_US = 0.01;
    private final static double FLOW_MIN_US = 0.0001;

    public StartMenu(SceneGraphComponent anchor, Color col, EditableUnitSpeedCurve curve, JRWindow window) {
        mPanel = window;
        // The initial step sizes must be set before createScenePanel runs, because the slider
        // builders read them to place the knob and the value label.
        mFlowSpeed = 1.;
        mFlowUnitSpeed = 0.001;
        Tool tool = createScenePanel(curve, anchor);
        anchor.addTool(tool);
        // Registration comes last, so any value the curve reports lands on labels that
        // createScenePanel has already created. The null checks in the setters return early only
        // if a setter runs before that.
        curve.setStartMenu(this);
    }

    /**
     * Show angle of smallest dot product in GUI.
     * @param smallestAngle the smallest dot product
     */
    public void setSmallestAngle(double smallestAngle) {
        if (mAngle == null)
            return;
        // Formats the dot product together with its angle in degrees, from acos. For an input of
        // 0.5, acos gives π/3, which is shown as 60. Inputs outside [-1, 1] make acos return NaN.
        String s = String.format("Min Dot Product: %f (%f\u00ef\u00bf\u00bd)", smallestAngle, 180. / Math.PI * Math.acos(smallestAngle));
        mAngle.setText(s);
        // pack() resizes the frame so that longer text is not cut off. Each setter repacks after
        // it changes a label.
        mPanel.getFrame().pack();
    }

    /**
     * Show curve energy in GUI.
     * @param E the energy value
     */
    public void setEnergyValue(double E) {
        if (mEnergyLabel == null)
            return;
        String s = String.format("Energy: %f", E);
        mEnergyLabel.setText(s);
        mPanel.getFrame().pack();
    }

    /**
     * Set picking mode checkbox
     * @param enforceUnitSpeed whether unit speed picking is selected
     */
    public void setUnitSpeedEdit(boolean enforceUnitSpeed) {
        // There is no null check because mUnitSpeedBox is created during construction. Changing
        // the selection fires the model listener from createUnitSpeedPicking, which passes the
        // value back to curve.setUnitSpeedEditing.
        mUnitSpeedBox.setSelected(enforceUnitSpeed);
    }

    /**
     * Show curve length in GUI.
     * @param E the length value
     */
    public void setLengthValue(double E) {
        if (mLen == null)
            return;
        String s = String.format("Length: %f", E);
        mLen.setText(s);
        mPanel.getFrame().pack();
    }

    /**
     * Show unit speed of curve
     * @param unitspeed whether the curve has unit speed
     * @param norm the maximal norm
     */
    public void setUnitSpeedValue(boolean unitspeed, double norm) {
        if (mUnitSpeed == null)
            return;
        String s = "Unit speed: " + unitspeed;
        mUnitSpeed.setText(s);
        // mMaxNorm is created together with mUnitSpeed in createLabels, so the single check on
        // mUnitSpeed covers both labels.
        s = String.format("Max Norm: %f", norm);
        mMaxNorm.setText(s);
        mPanel.getFrame().pack();
    }


    /**
     * Create labels showing information.
     */
    private Component createLabels() {
        // Assigns all five label fields that the public setters write to. It runs once, from
        // createScenePanel.
        Box p = new Box(BoxLayout.Y_AXIS);
        p.setBorder(new EmptyBorder(5,25,5,5));
        mEnergyLabel = new JLabel("Energy: -");
        p.add(mEnergyLabel);
        mAngle = new JLabel("Min Dot Product: -");
        p.add(mAngle);
        mUnitSpeed = new JLabel("Unit Speed: - ");
        p.add(mUnitSpeed);
        mMaxNorm = new JLabel("Max Norm: - ");
        p.add(mMaxNorm);
        mLen = new JLabel("Length: - ");
        p.add(mLen);
        return p;
    }

    /**
     * Create the button for saving the curve.
     */
    private Component createSaveButton(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Save Curve");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                curve.save();
            }
        });
        return btn;
    }

    /**
     * Create the button for loading a curve.
     */
    private Component createLoadButton(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Load Curve");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                try {
                    curve.load();
                } catch (IOException e) {
                    // The IOException from load is reported in a modal dialog instead of
                    // propagating out of the Swing event handler.
                    JOptionPane.showMessageDialog(null, "Could not load the curve: " + e.getMessage());
                }
            }
        });
        return btn;
    }

    /**
     * Create the button for minimizing energy.
     */
    private Component createMinEnergyButton(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Minimize");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                curve.minimizeEnergy();
            }
        });
        return btn;
    }

    /**
     * Create the button for the combined minimization.
     */
    private Component createMinCombinedButton(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Minimize (Combined)");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                // This button calls minimizeEnergyNaiv, not minimizeEnergy.
                curve.minimizeEnergyNaiv();
            }
        });
        return btn;
    }

    /**
     * Create the button for printing the curve state.
     */
    private Component createDebugButton(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Debug");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                curve.printState();
            }
        });
        return btn;
    }

    /**
     * Create the container with the buttons and return the window's panel tool.
     */
    private Tool createScenePanel(final EditableUnitSpeedCurve curve, final SceneGraphComponent anchor) {
        JPanel p = new JPanel(new BorderLayout());
        // The panel goes into the centre of the frame's content pane, and the frame is then packed
        // and shown. The labels are created here, which is why the constructor calls this before
        // it registers with the curve.
        mPanel.getFrame().getContentPane().add(p, "Center");
        p.add(createButtons(curve, anchor), BorderLayout.CENTER);
        p.add(createLabels(), BorderLayout.SOUTH);
        mPanel.getFrame().pack();
        mPanel.getFrame().setVisible(true);
        return mPanel.getPanelTool();
    }

    /**
     * Create buttons.
     */
    private Component createButtons(final EditableUnitSpeedCurve curve, SceneGraphComponent anchor) {
        // A vertical stack: the Actions box, then the Flows box, then a row that holds the
        // Gradients and Picking boxes side by side.
        Box row =  new Box(BoxLayout.Y_AXIS);

        Box btnrow = new Box(BoxLayout.Y_AXIS);
        btnrow.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Actions"));
        JPanel btns1 = new JPanel(new FlowLayout());
        btns1.add(createResetButton(curve));
        btns1.add(createMinEnergyButton(curve));
        btns1.add(createMinCombinedButton(curve));
        btnrow.add(btns1);

        JPanel btns2 = new JPanel(new FlowLayout());
        btns2.add(createSaveButton(curve));
        btns2.add(createLoadButton(curve));
        btns2.add(createDebugButton(curve));
        btnrow.add(btns2);

        row.add(btnrow);

        Box euler = createEulerTools(curve, anchor);
        row.add(euler);

        JPanel c = new JPanel(new FlowLayout());
        row.add(c);

        c.add(createGradientTools(curve));
        c.add(createPickingTools(curve));

        JPanel p = new JPanel();
        p.add(row);

        return p;
    }

    private Component createResetButton(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Reset");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                curve.reset();
            }
        });
        return btn;
    }

    private Component createPickingTools(final EditableUnitSpeedCurve curve) {
        Box box = new Box(BoxLayout.Y_AXIS);
        box.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Picking"));
        box.add(createUnitSpeedPicking(curve));
        box.add(createPickingModes(curve));
        return box;
    }

    private Component createPickingModes(final EditableUnitSpeedCurve curve) {
        Box box = new Box(BoxLayout.X_AXIS);
        // The group keeps exactly one mode selected, so the shared listener can decide by looking
        // at the point button alone.
        ButtonGroup group = new ButtonGroup();
        final JRadioButton point = new JRadioButton("Point Mode");
        point.setSelected(true);
        ActionListener action =  new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Whichever button was clicked, point.isSelected() is false only when Tangent Mode
                // is the chosen one.
                curve.setPicking(point.isSelected() ? EditableUnitSpeedCurve.PickingMode.Point : EditableUnitSpeedCurve.PickingMode.Tangent);
            }
        };
        point.addActionListener(action);
        box.add(point);
        group.add(point);
        JRadioButton tangent = new JRadioButton("Tangent Mode");
        box.add(tangent);
        group.add(tangent);
        tangent.addActionListener(action);

        return box;
    }

    private Box createEulerTools(EditableUnitSpeedCurve curve, SceneGraphComponent anchor) {
        Box euler = new Box(BoxLayout.Y_AXIS);
        euler.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Flows"));
        Box p = new Box(BoxLayout.Y_AXIS);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Bending Energy:"));
        p.add(createFlowButton(curve, anchor));
        p.add(createFlowSlider());
        p.add(createUnitSpeedCheckBox(curve));
        euler.add(p);
        Box p2 = new Box(BoxLayout.Y_AXIS);
        p2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Unit Speed Energy:        (may diverge)"));
        p2.add(createFlowButtonUnitSpeed(curve));
        p2.add(createFlowSliderUnitSpeed());
        euler.add(p2);
        return euler;
    }

    private Component createStepButton(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Step");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                // Reads mFlowSpeed at click time, so the latest slider position applies. Every
                // flow call in this class passes true as the second argument.
                curve.flowEuler(mFlowSpeed, true);
            }
        });
        return btn;
    }

    private Component createStepButtonUnitSpeed(final EditableUnitSpeedCurve curve) {
        JButton btn = new JButton("Step");
        ButtonModel model = btn.getModel();
        model.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                curve.flowEulerUS(mFlowUnitSpeed, true);
            }
        });
        return btn;
    }

    private Component createUnitSpeedCheckBox(final EditableUnitSpeedCurve curve) {
        JCheckBox cb = new JCheckBox("Unit Speed Constraint");
        // The listener is on the ButtonModel, so it fires on every model change, including arm and
        // press, not only on a toggle. The curve may therefore receive the same value several
        // times.
        final ButtonModel mod =  cb.getModel();
        // The initial state mirrors the curve and is set before the listener is added, so setting
        // it does not call back into the curve.
        mod.setSelected(curve.isUnitSpeedConstraint());
        mod.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                curve.setUnitSpeedConstraint(mod.isSelected());
            }
        });
        return cb;
    }

    private Component createGradientTools(final EditableUnitSpeedCurve curve) {
        Box tools =  new Box(BoxLayout.Y_AXIS);
        tools.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Gradients"));

        final JCheckBox bend = new JCheckBox("Neg. Bending Energy");
        bend.setSelected(curve.getShowBendingGradient());
        final JCheckBox us = new JCheckBox("Neg. Unit Speed Energy");
        us.setSelected(curve.getShowUnitSpeedGradient());

        // One listener serves both checkboxes and tells them apart by the event source.
        ItemListener il = new ItemListener() {
            public void itemStateChanged(ItemEvent ev) {
                int change = ev.getStateChange();
                if (change == ItemEvent.SELECTED || change == ItemEvent.DESELECTED)
                    if (ev.getSource() == bend)
                        curve.showBendingGradient(change == ItemEvent.SELECTED);
                    else if (ev.getSource() == us)
                        curve.showUnitSpeedGradient(change == ItemEvent.SELECTED);
            }
        };
        bend.addItemListener(il);
        us.addItemListener(il);
        tools.add(bend);
        tools.add(us);
        return tools;
    }

    private Component createUnitSpeedPicking(final EditableUnitSpeedCurve curve) {
        // Kept in a field so that setUnitSpeedEdit can update the checkbox from the curve's side.
        mUnitSpeedBox = new JCheckBox("Unit Speed Picking");
        final ButtonModel mod =  mUnitSpeedBox.getModel();
        mod.setSelected(curve.getUnitSpeedEditing());
        mod.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                curve.setUnitSpeedEditing(mod.isSelected());
            }
        });
        return mUnitSpeedBox;
    }

    private Component createFlowSlider() {
        JPanel b = new JPanel(new FlowLayout());
        b.add(new JLabel("Step Size:"));

        final JLabel flowSpeed = new JLabel(String.format("%f", mFlowSpeed));
        final JSlider slider = new JSlider();
        final BoundedRangeModel model = slider.getModel();
        model.setMinimum(0);
        model.setMaximum(100);
        // This is the inverse of the listener's mapping, truncated to an int. With mFlowSpeed at 1
        // it gives 100*(-0.99)/(-39.99) ≈ 2.48, so position 2. The value is set before the
        // listener exists, so mFlowSpeed stays at 1 until the slider is moved.
        model.setValue((int)(100 * (FLOW_MIN - mFlowSpeed) / (FLOW_MIN - FLOW_MAX)));

        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ev) {
                double t = model.getValue() / 100.0;
                // Linear interpolation from FLOW_MIN at t=0 to FLOW_MAX at t=1. Moving the knob to
                // position 2 gives 0.02*40 + 0.98*0.01 = 0.8098, not the initial 1, because of the
                // truncation above.
                mFlowSpeed = t * FLOW_MAX + ((1 - t) * FLOW_MIN);
                flowSpeed.setText(String.format("%f", mFlowSpeed));
                mPanel.getFrame().pack();
            }
        });

        b.add(slider);
        b.add(flowSpeed);
        return b;
    }

    private Component createFlowSliderUnitSpeed() {
        JPanel b = new JPanel(new FlowLayout());
        b.add(new JLabel("Step Size:"));

        final JLabel flowSpeed = new JLabel(String.format("%f", mFlowUnitSpeed));
        final JSlider slider = new JSlider();
        final BoundedRangeModel model = slider.getModel();
        model.setMinimum(0);
        model.setMaximum(100);
        // The same scheme applies here: 0.001 maps to 100*0.0009/0.0099 ≈ 9.09, which gives
        // position 9.
        model.setValue((int)(100 * (FLOW_MIN_US - mFlowUnitSpeed) / (FLOW_MIN_US - FLOW_MAX_US)));

        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ev) {
                double t = model.getValue() / 100.0;
                // Position 9 gives 0.09*0.01 + 0.91*0.0001 = 0.000991.
                mFlowUnitSpeed = t * FLOW_MAX_US + ((1 - t) * FLOW_MIN_US);
                flowSpeed.setText(String.format("%f", mFlowUnitSpeed));
                mPanel.getFrame().pack();
            }
        });

        b.add(slider);
        b.add(flowSpeed);
        return b;
    }


    private Component createFlowButton(final EditableUnitSpeedCurve curve, SceneGraphComponent anchor) {
        Box box = new Box(BoxLayout.X_AXIS);
        box.add(createStepButton(curve));
        // The model starts at 1, ranges from 0 to 1e9 and steps by 1. Its value is never read;
        // only its change events are used.
        SpinnerNumberModel sm = new SpinnerNumberModel(1.0, 0.0, 1e9, 1.0);
        SpinnerTimerControl stc = new SpinnerTimerControl(sm);
        stc.remove(0);
        // The timer fires every 5 ms.
        stc.getTimer().setDelay(5);
        // Ties the timer to the anchor through jReality's ToolUtility. The unit-speed variant
        // below does not make this call.
        ToolUtility.attachTimer(stc.getTimer(), anchor);
        // Each change of the spinner model runs one bending-energy Euler step with the current
        // mFlowSpeed.
        sm.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                curve.flowEuler(mFlowSpeed, true);
            }
        });
        box.add(stc);
        return box;
    }

    private Component createFlowButtonUnitSpeed(final EditableUnitSpeedCurve curve) {
        Box box = new Box(BoxLayout.X_AXIS);
        box.add(createStepButtonUnitSpeed(curve));
        SpinnerNumberModel sm = new SpinnerNumberModel(1.0, 0.0, 1e9, 1.0);
        SpinnerTimerControl stc = new SpinnerTimerControl(sm);
        stc.remove(0);
        stc.getTimer().setDelay(5);
        // Each change of the spinner model runs one unit-speed Euler step with the current
        // mFlowUnitSpeed.
        sm.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                curve.flowEulerUS(mFlowUnitSpeed, true);
            }
        });
        box.add(stc);
        return box;
    }

    /**
     * Returns 1 until the bending-flow slider is first moved.
     */
    public double getFlowSpeed() {
        return mFlowSpeed;
    }

}
