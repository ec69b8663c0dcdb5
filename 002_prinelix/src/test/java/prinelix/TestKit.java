package prinelix;

import de.jreality.math.Rn;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.DoubleArray;
import de.jreality.scene.pick.PickResult;
import de.jreality.scene.tool.AxisState;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.Tool;
import de.jreality.scene.tool.ToolContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

/** Drives tools the way the viewer does, and finds Swing components in a program's windows. */
public class TestKit implements ToolContext {

	private final List<SceneGraphComponent> path;
	/**
	 * Defaults: a point pick at the world origin with w = 1, and an identity pointer matrix.
	 */
	public int type = PickResult.PICK_TYPE_POINT;
	public int index;
	public double[] world = { 0, 0, 0, 1 };
	public double[] texture;
	public double axis;
	public double[] pointer = Rn.identityMatrix();

	/** A context for the tool on the last component of the path from the root. */
	public TestKit(SceneGraphComponent... path) {
		this.path = Arrays.asList(path);
	}

	public TestKit pick(int type, int index, double... xyz) {
		this.type = type;
		this.index = index;
		return at(xyz);
	}

	public TestKit at(double... xyz) {
		// Only the first three coordinates are read; w is always 1.
		world = new double[] { xyz[0], xyz[1], xyz[2], 1 };
		return this;
	}

	public PickResult getCurrentPick() {
		// Copied now, so later at() calls leave an earlier PickResult unchanged; texture is not
		// copied.
		final double[] w = world.clone();
		final double[] tex = texture;
		final int t = type, i = index;
		return new PickResult() {
			public int getPickType() {
				return t;
			}

			public int getIndex() {
				return i;
			}

			public double[] getWorldCoordinates() {
				return w.clone();
			}

			public double[] getTextureCoordinates() {
				return tex;
			}
		};
	}

	public List<SceneGraphComponent> getRootToToolComponent() {
		return path;
	}

	public AxisState getAxisState(InputSlot slot) {
		// Every slot reads the same axis value and the same pointer matrix.
		return new AxisState(axis);
	}

	public DoubleArray getTransformationMatrix(InputSlot slot) {
		return new DoubleArray(pointer);
	}

	/** Activates the tool at the current pick, performs once at each point, then deactivates. */
	public void drag(Tool tool, double[]... points) {
		// activate sees the pick set before drag; each point then moves the pick before perform.
		tool.activate(this);
		for (double[] p : points) {
			at(p);
			tool.perform(this);
		}
		tool.deactivate(this);
	}

	/** The largest coordinate difference of two point lists; infinite when their lengths differ. */
	public static double maxDifference(double[][] a, double[][] b) {
		// Rows are compared over a's row length; a shorter row in b throws
		// ArrayIndexOutOfBoundsException.
		if (a.length != b.length)
			return Double.POSITIVE_INFINITY;
		double m = 0;
		for (int i = 0; i < a.length; i++)
			for (int k = 0; k < a[i].length; k++)
				m = Math.max(m, Math.abs(a[i][k] - b[i][k]));
		return m;
	}

	/** The first tool of the given class on the component. */
	public static <T> T tool(SceneGraphComponent c, Class<T> type) {
		for (Tool t : c.getTools())
			if (type.isInstance(t))
				return type.cast(t);
		// Failing with the component's name tells which component lacked the tool.
		throw new AssertionError("no " + type.getSimpleName() + " on " + c.getName());
	}

	/** All components of the type below the container, in layout order, that match. */
	public static <T> List<T> find(Container c, Class<T> type, Predicate<T> match) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && match.test(type.cast(child)))
				found.add(type.cast(child));
			// Depth-first: a matching container is listed before the matches inside it.
			if (child instanceof Container)
				found.addAll(find((Container) child, type, match));
		}
		return found;
	}

	public static <T> List<T> find(Container c, Class<T> type) {
		return find(c, type, x -> true);
	}

	public static AbstractButton button(Container c, String text) {
		// The first match in layout order; with none, get(0) throws IndexOutOfBoundsException.
		return find(c, AbstractButton.class, b -> text.equals(b.getText())).get(0);
	}

	/** Answers the next file dialog that opens with the file. */
	public static void answerFileDialog(final File file) {
		// Polls every 50 ms, up to 200 times (about 10 s), and gives up silently.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						List<JFileChooser> fc = find((JDialog) w, JFileChooser.class);
						if (!fc.isEmpty()) {
							// The chooser is answered on the event thread, as Swing requires.
							javax.swing.SwingUtilities.invokeLater(() -> {
								fc.get(0).setSelectedFile(file);
								fc.get(0).approveSelection();
							});
							return;
						}
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// A daemon, so a dialog that never opens does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}
}
