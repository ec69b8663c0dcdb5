/*
 * Stand-in for the de.jreality scene-graph node, which no registry here serves: name, children,
 * geometry, transformation, appearance, tools and visibility.
 */
package de.jreality.scene;

import de.jreality.scene.tool.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No change here fires an event, while jReality's node tells its listeners.
 */
public class SceneGraphComponent {

	private String name;
	private final List<SceneGraphComponent> children = new ArrayList<>();
	private final List<Tool> tools = new ArrayList<>();
	private Geometry geometry;
	private Transformation transformation;
	private Appearance appearance;
	private boolean visible = true;

	public SceneGraphComponent() {
		this("");
	}

	public SceneGraphComponent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public synchronized void addChild(SceneGraphComponent child) {
		children.add(child);
	}

	public synchronized void removeChild(SceneGraphComponent child) {
		children.remove(child);
	}

	public synchronized SceneGraphComponent getChildComponent(int i) {
		return children.get(i);
	}

	public synchronized int getChildComponentCount() {
		return children.size();
	}

	/** A snapshot of the children. */
	public synchronized List<SceneGraphComponent> getChildComponents() {
		return new ArrayList<>(children);
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public Transformation getTransformation() {
		return transformation;
	}

	public void setTransformation(Transformation transformation) {
		this.transformation = transformation;
	}

	public Appearance getAppearance() {
		return appearance;
	}

	public void setAppearance(Appearance appearance) {
		this.appearance = appearance;
	}

	/** The plain viewer draws no shading, so the light is not kept. */
	public void setLight(Light light) {
	}

	public synchronized void addTool(Tool tool) {
		tools.add(tool);
	}

	public synchronized void removeTool(Tool tool) {
		tools.remove(tool);
	}

	public synchronized List<Tool> getTools() {
		return Collections.unmodifiableList(new ArrayList<>(tools));
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
