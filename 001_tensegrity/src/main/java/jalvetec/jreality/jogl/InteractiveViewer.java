package jalvetec.jreality.jogl;

import de.jreality.scene.Viewer;

/**
 * The viewer a LoadableScene is shown in, handed to the scene for its menus and inspector.
 */
public class InteractiveViewer implements Viewer {
}
