/*
 * Base for UI elements placed in fractions of the view: subclasses such as TextWidget multiply
 * posX, posY, width and height by the view size when drawing. Hit tests use a half-open box,
 * inclusive at the left and top edges and exclusive at the right and bottom.
 */
package com.evranex.hexengine.graphics.ui;

import com.evranex.hexengine.graphics.HexCamera;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for all widgets in the UI.  
 *
 */
public abstract class Widget {
	public Widget(float x, float y, float w, float h) {
		posX = x;
		posY = y;
		width = w;
		height = h;
	}
	
	protected float posX, posY;
	protected float width, height;
	private boolean enabled = true;
	
	public final float getPosX() {return posX;}
	public final float getPosY() {return posY;}
	
	public final void setPosX(float x) {posX = x;}
	public final void setPosY(float y) {posY = y;}
	
	/**
	 * Performs the action associated with the widget when it is tapped.
	 */
	public void onTap() {}
	
	public void onTouch(float u, float v) {}
	
	public boolean containsPoint(float x, float y) {
		return (x >= posX && y >= posY && x < posX + width && y < posY + height);
	}
	
	public boolean isInside(float x, float y) {
		return (x >= posX && y >= posY && x < posX + width && y < posY + height);
	}
	
	public abstract void draw(GL10 gl, HexCamera camera);
	
	public void scale(float factor, HexCamera cam) {
		width *= factor;
		height *= factor;
		// Scales about the view center 0.5: with factor 0.8, posX 0.1 becomes 0.08 + 0.1 = 0.18.
		posX = posX*factor + (1.0f - factor)/2;
		posY = posY*factor + (1.0f - factor)/2;
	}
	
	public final void setEnabled(boolean value) { enabled = value; }
	public final boolean isEnabled() { return enabled; }
}
