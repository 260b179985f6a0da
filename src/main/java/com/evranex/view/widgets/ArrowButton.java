/*
 * Draws a tinted nine-patch frame behind text and turns a tap into a press that is held until the
 * next touch event releases it. The constructor picks one of three frame textures, with the
 * matching MapRenderer texture-coordinate buffers, from the width-to-height ratio. draw then
 * stretches nine quads across the button's pixel rectangle before the base class draws the text.
 * onTap sets pressed and calls the listener's onPress; while pressed, isInside reports true so the
 * owner keeps routing touches here, and onTouch clears pressed and calls onRelease.
 */
package com.evranex.view.widgets;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.TextLabel;
import com.evranex.view.MapRenderer;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class ArrowButton extends TextLabel {
	private boolean pressed = false;
	/**
	 * Package-visible so ScrollableTextList can switch the arrows on and off; when false the frame
	 * draws grey and containsPoint rejects every point.
	 */
	boolean enabled = true;
	private boolean highlighted = false;
	/**
	 * Corner and edge thickness in pixels, not view fractions; every constructor branch overwrites
	 * these defaults.
	 */
	private float borderWidth = 20.0f, borderHeight = 20.0f;
	private ArrowButtonListener listener = null;
	/**
	 * Index into MapRenderer.tileTextures for the frame image.
	 */
	private int textureIndex;
	/**
	 * Texture-coordinate buffers for the nine frame pieces, taken from MapRenderer rather than
	 * built here.
	 */
	private IntBuffer topLeftCoords, topCoords, topRightCoords,
		leftCoords, centerCoords, rightCoords, bottomLeftCoords,
		bottomCoords, bottomRightCoords;
	
	/**
	 * Both texts get the same fixed prefix before reaching the base class.
	 */
	private ArrowButton(final float posX, final float posY, final float width, final float height, final String selectedText, final String unselectedText) {
		super(posX, posY, width, height, "$111" + selectedText, "$111" + unselectedText);
		
		// pick the frame texture that fits the button's aspect ratio
		if (width / 3.0f > height) {
			// The test compares view fractions, not pixels: width 0.5 and height 0.1 give 0.5 / 3
			// = 0.167 > 0.1, so this wide frame with 12-pixel borders is chosen.
			textureIndex = 226;
			topLeftCoords = MapRenderer.widePatchTopLeft;
			topCoords = MapRenderer.widePatchTop;
			topRightCoords = MapRenderer.widePatchTopRight;
			leftCoords = MapRenderer.widePatchLeft;
			centerCoords = MapRenderer.widePatchCenter;
			rightCoords = MapRenderer.widePatchRight;
			bottomLeftCoords = MapRenderer.widePatchBottomLeft;
			bottomCoords = MapRenderer.widePatchBottom;
			bottomRightCoords = MapRenderer.widePatchBottomRight;
			borderWidth = 12.0f;
			borderHeight = 12.0f;
		} else if (width / 1.5f > height) {
			// Reached when width is more than 1.5 but at most 3 times height, e.g. width 0.3,
			// height 0.15: 0.1 is not above 0.15 but 0.2 is.
			textureIndex = 227;
			topLeftCoords = MapRenderer.mediumPatchTopLeft;
			topCoords = MapRenderer.mediumPatchTop;
			topRightCoords = MapRenderer.mediumPatchTopRight;
			leftCoords = MapRenderer.mediumPatchLeft;
			centerCoords = MapRenderer.mediumPatchCenter;
			rightCoords = MapRenderer.mediumPatchRight;
			bottomLeftCoords = MapRenderer.mediumPatchBottomLeft;
			bottomCoords = MapRenderer.mediumPatchBottom;
			bottomRightCoords = MapRenderer.mediumPatchBottomRight;
			borderWidth = 12.0f;
			borderHeight = 12.0f;
		} else {
			// Anything at most 1.5 times as wide as tall, e.g. 0.2 by 0.2, gets the square frame
			// with thinner 6-pixel borders.
			textureIndex = 228;
			topLeftCoords = MapRenderer.squarePatchTopLeft;
			topCoords = MapRenderer.squarePatchTop;
			topRightCoords = MapRenderer.squarePatchTopRight;
			leftCoords = MapRenderer.squarePatchLeft;
			centerCoords = MapRenderer.squarePatchCenter;
			rightCoords = MapRenderer.squarePatchRight;
			bottomLeftCoords = MapRenderer.squarePatchBottomLeft;
			bottomCoords = MapRenderer.squarePatchBottom;
			bottomRightCoords = MapRenderer.squarePatchBottomRight;
			borderWidth = 6.0f;
			borderHeight = 6.0f;
		}
	}
	
	/**
	 * Uses the same text for the selected and unselected states.
	 */
	public ArrowButton(final float posX, final float posY, final float width, final float height, final String buttonText) {
		this(posX, posY, width, height, buttonText, buttonText);
	}
	
	@Override
	public void draw(final GL10 gl, final HexCamera camera) {
		// Positions and sizes are view fractions multiplied by these to get pixels, while the
		// borders stay fixed in pixels.
		final float vWidth = camera.getViewWidth(), vHeight = camera.getViewHeight();
		
		// Grey when held or disabled, green when highlighted, otherwise white; the current colour
		// tints the frame texture.
		if (pressed || !enabled) {
			gl.glColor4f(0.4f, 0.4f, 0.4f, 1.0f);
		} else if (highlighted) {
			gl.glColor4f(0.6f, 1.0f, 0.6f, 1.0f);
		} else {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}

		// apply renderer settings
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnable(GL11.GL_BLEND);
		// Blends by source alpha so transparent parts of the frame texture show what is behind.
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		// enable vertices
		gl.glVertexPointer(3, GL11.GL_FIXED, 0, MapRenderer.quadVertices);
		
		// bind texture
		gl.glBindTexture(GL11.GL_TEXTURE_2D, MapRenderer.tileTextures[textureIndex]);
		
		// The outer push isolates the whole walk; each piece pushes again so its scale does not
		// carry into the next translate.
		gl.glPushMatrix();
		// y grows upward, so the top row starts one border below the top edge at posY + height.
		gl.glTranslatef(posX * vWidth, (posY + height) * vHeight - borderHeight, 0.0f);
		
		gl.glPushMatrix();
		gl.glScalef(borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, topLeftCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		// Moves along the top row: corner, then an edge stretched over the width minus both
		// corners, then the other corner.
		gl.glTranslatef(borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		// The stretched pieces need the pixel size to be at least two borders in each direction; a
		// smaller button gives them a negative scale.
		gl.glScalef(width * vWidth - 2 * borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, topCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glTranslatef(width * vWidth - 2 * borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		gl.glScalef(borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, topRightCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		// Steps back to the left edge and down to the bottom of the middle row, which is the
		// height minus two borders. Example: 48 pixels high with 12-pixel borders gives a 24-pixel
		// middle row.
		gl.glTranslatef(-(width * vWidth - borderWidth), -(height * vHeight - borderHeight * 2.0f), 0.0f);
		gl.glPushMatrix();
		gl.glScalef(borderWidth, height * vHeight - borderHeight * 2.0f, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, leftCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glTranslatef(borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		gl.glScalef(width * vWidth - 2.0f * borderWidth, height * vHeight - borderHeight * 2.0f, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, centerCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glTranslatef(width * vWidth - 2.0f * borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		gl.glScalef(borderWidth, vHeight * height - 2.0f * borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, rightCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		// Returns to the left edge at the button's bottom for the last row, mirroring the top-row
		// walk.
		gl.glTranslatef(-(width * vWidth - borderWidth), -borderHeight, 0.0f);
		gl.glPushMatrix();
		gl.glScalef(borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, bottomLeftCoords);		
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glTranslatef(borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		gl.glScalef(width * vWidth - 2.0f * borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, bottomCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glTranslatef(vWidth * width - 2 * borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		gl.glScalef(borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, bottomRightCoords);		
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		// Restores the matrix pushed before the frame, so the text draws in the caller's
		// transform.
		gl.glPopMatrix();

		// Only a held button resets to white for its text; a disabled, unpressed one enters
		// super.draw with the grey still current.
		if (pressed) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		super.draw(gl, camera);
	}

	public void setListener(final ArrowButtonListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean containsPoint(final float pointX, final float pointY) {
		// Half-open rectangle in view fractions: the right and top edges are outside.
		if (enabled && pointX >= posX && pointY >= posY && pointX < posX + width && pointY < posY + height) {
			return true;
		}
		return false;
	}

	@Override
	public void onTap() {
		// Stays true until onTouch, and isInside reports this flag.
		pressed = true;
		if (listener != null) {
			listener.onPress(this);
		}
	}
	
	@Override
	public boolean isInside(final float pointX, final float pointY) {
		// Ignores the point: while held, the button claims every touch so the release reaches it
		// wherever it lands.
		return pressed;
	}

	@Override
	public void onTouch(final float pointX, final float pointY) {
		// Ends the hold and lets the listener stop whatever onPress started.
		pressed = false;
		if (listener != null) {
			listener.onRelease();
		}
	}
}
