package com.evranex.hexengine.scene;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.Widget;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * A Scene represents the basic unit of content display in Hex Engine.
 * The world is divided into Scenes representing different Components or screens.
 */
public abstract class Scene {
	
	/**
	 * Shared by every Scene, since the field is static.
	 */
	public static float unitScale = 1f;// relative sizes
	/**
	 * Read only by the constructor, so a change affects Scenes built afterwards and not existing
	 * ones.
	 */
	public static float defaultChildScale = 1f;
	
	protected HexCamera camera = null;// the camera scene coordinates are mapped to
	private float childScale;// relative sizes
	
	private Vector children = new Vector();// widgets
	
	// relative bounds
	private float scaleX, scaleY;
	private float offsetX, offsetY;
	
	
	/**
	 * Constructs a Scene covering the given fraction of the view, centred in it.
	 */
	public Scene(float sizeX, float sizeY) {
		childScale = defaultChildScale;
		scaleX = sizeX;
		scaleY = sizeY;
		// Centres the scene in the view; for example sizeX 0.5 gives offsetX 0.25, so the scene
		// spans 0.25 to 0.75 of the view width.
		offsetX = (1f - scaleX) / 2f;
		offsetY = (1f - scaleY) / 2f;
	}
	
	
	
	/**
	 * Sets the camera member variable to be the passed object.
	 * @param camera The camera object to be assigned.
	 */
	public void setCamera(HexCamera camera) {
		this.camera = camera;
	}
	
	
	
	/**
	 * Draws the Scene by passing draw() down to its child Widgets.
	 * @param gl OpenGL reference.
	 */
	public void draw(GL10 gl) {
		float x = camera.getViewWidth();
		float y = camera.getViewHeight();
		// The translate and scale change the current GL matrix for all children and are undone in
		// reverse order at the end.
		gl.glTranslatef(offsetX * x, offsetY * y, 0f);
		gl.glScalef(scaleX, scaleY, 1f);
		// Holding the lock keeps addChild and clearChildren from changing the list while it is
		// iterated.
		synchronized (children) {
			Iterator iterator = children.iterator();
			Widget widget;
			while (iterator.hasNext()) {
				widget = (Widget) iterator.next();
				widget.draw(gl, camera);
			}
		}
		// Undoing the scale before the translation restores the matrix exactly; scaleX and scaleY
		// must be nonzero.
		gl.glScalef(1f / scaleX, 1f / scaleY, 1f);
		gl.glTranslatef(-offsetX * x, -offsetY * y, 0f);
	}
	
	
	
	/**
	 * Responds to drag events by passing them to contained Widgets.
	 * The touch location is sent to the topmost Widget that contains the screen coordinate,
	 * for example to a map view.
	 * @param x Screen X coordinate
	 * @param y Screen Y coordinate
	 * @return True if the drag event was handled.
	 */
	public final boolean drag(float x, float y) {
		float w = camera.getViewWidth();
		float h = camera.getViewHeight();
		// Maps screen pixels into scene space; for example w 800, offsetX 0.25, scaleX 0.5 and x
		// 400 give (400 - 200) / 0.5 = 400.
		x = (x - w * offsetX) / scaleX;
		y = (y - h * offsetY) / scaleY;
		Widget widget;
		// Walking from the last added child makes the latest Widget topmost; only the first one
		// hit receives the event.
		for (int i = children.size() - 1; i >= 0; --i) {
			widget = (Widget) children.get(i);
			if (widget.isInside(x / w, y / h)) {
				// The Widget gets a fraction of the view, relative to its own position.
				widget.onTouch(x / w - widget.getPosX(), y / h - widget.getPosY());
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * Responds to tap events by passing them to contained Widgets.
	 * The touch location is sent to the topmost Widget that contains the screen coordinate.
	 * @param x Screen X coordinate
	 * @param y Screen Y coordinate
	 * @return True if the touch event was handled.
	 */
	public boolean tap(float x, float y) {
		float w = camera.getViewWidth();
		float h = camera.getViewHeight();
		x = (x - w * offsetX) / scaleX;
		y = (y - h * offsetY) / scaleY;
		Widget widget;
		for (int i = children.size() - 1; i >= 0; --i) {
			widget = (Widget) children.get(i);
			if (widget.containsPoint(x / w, y / h)) {
				widget.onTap();
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * Adds some Widget object, presumably a Component, as a child of the root element.
	 * @param widget The widget to add as a child.
	 */
	public final void addChild(Widget widget) {
		addChild(widget, true);
	}
	
	
	
	public final void addChild(Widget widget, boolean isTopElement) {
		synchronized (children) {
			// Only top elements are scaled by childScale.
			if (isTopElement) widget.scale(childScale, camera);
			children.add(widget);
		}
	}
	
	
	
	public final void addChildWithOffset(Widget widget, float offsetY) {
		synchronized (children) {
			widget.setPosX(widget.getPosX() + 0f);
			widget.setPosY(widget.getPosY() + offsetY);
			widget.scale(childScale, camera);
			children.add(widget);
		}
	}
	
	
	
	public final void clearChildren() {
		synchronized (children) {
			children.clear();
		}
	}
}
