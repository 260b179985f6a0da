/*
 * Draws one texture from MapRenderer.tileTextures stretched over its rectangle and reports taps
 * inside it to one listener. draw scales the shared unit quad to the widget's pixel size,
 * containsPoint decides whether onTap applies, and disable turns hit testing off.
 */
package com.evranex.view.widgets;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.Widget;
import com.evranex.view.MapRenderer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class ImageButton extends Widget {
	private int imageIndex;
	private ImageButtonListener listener = null;
	/**
	 * clickable starts true; disable sets it false and nothing here sets it back.
	 */
	private boolean highlighted = false, clickable = true;
	
	public ImageButton(final float posX, final float posY, final float width, final float height, final int imageIndex) {
		super(posX, posY, width, height);
		this.imageIndex = imageIndex;
	}

	@Override
	public void draw(final GL10 gl, final HexCamera camera) {
		gl.glPushMatrix();
		
		if (highlighted) {
			gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
		} else {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		// apply renderer settings
		gl.glEnable(GL11.GL_TEXTURE_2D);
		// Blending is enabled but no blend function is chosen here, so whichever function earlier
		// drawing left set applies.
		gl.glEnable(GL11.GL_BLEND);
		
		// Translate then scale, so the unit quad from MapRenderer.quadVertices covers the widget's
		// rectangle in pixels.
		gl.glTranslatef(posX * camera.getViewWidth(), posY * camera.getViewHeight(), 0.0f);
		gl.glScalef(width * camera.getViewWidth(), height * camera.getViewHeight(), 1.0f);

		// enable vertices
		gl.glVertexPointer(3, GL11.GL_FIXED, 0, MapRenderer.quadVertices);
		
		// bind texture
		gl.glBindTexture(GL11.GL_TEXTURE_2D, MapRenderer.tileTextures[imageIndex]);
		// Uses whole-quad texture coordinates, so the image is stretched with no border slicing.
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, MapRenderer.quadTexCoords);
		
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();
	}

	public void setListener(final ImageButtonListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean containsPoint(final float pointX, final float pointY) {
		// Half-open rectangle in view fractions; after disable every point is rejected.
		if (clickable && pointX >= posX && pointY >= posY && pointX < posX + width && pointY < posY + height) {
			return true;
		}
		return false;
	}

	@Override
	public void onTap() {
		if (listener != null) {
			listener.onClick(this);
		}
	}

	public void disable() {
		clickable = false;
	}
}
