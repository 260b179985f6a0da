/*
 * Draws a tinted nine-patch frame behind centred text and reports taps as clicks to one listener.
 * The constructor chooses one of three frame textures and coordinate buffers from the
 * width-to-height ratio. draw stretches nine quads over the pixel rectangle before the base class
 * draws the label. A tap sets pressed and calls onClick; the button itself never clears it, so the
 * frame stays grey until the owner calls resetPressed. setClickable gates both hit testing and the
 * grey tint, setHighlighted gives a green tint, and tag carries any object a shared listener needs
 * to tell buttons apart.
 */
package com.evranex.view.widgets;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.CenteredLabel;
import com.evranex.view.MapRenderer;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class FrameButton extends CenteredLabel {
	/**
	 * Public and static, so a change affects every user; ScrollableTextList multiplies it to get
	 * its arrow buttons' height as a view fraction.
	 */
	public static float borderScale = 0.15f;
	
	/**
	 * pressed is cleared only by resetPressed; clickable false greys the frame and makes
	 * containsPoint reject every point.
	 */
	private boolean pressed = false, clickable = true, highlighted = false;
	/**
	 * Border thickness in pixels; each constructor branch overwrites these defaults.
	 */
	private float borderWidth = 20.0f, borderHeight = 20.0f;
	private FrameButtonListener listener = null;
	private int textureIndex;
	private IntBuffer topLeftCoords, topCoords, topRightCoords,
		leftCoords, centerCoords, rightCoords, bottomLeftCoords,
		bottomCoords, bottomRightCoords;
	/**
	 * Caller-supplied value returned unchanged by getTag.
	 */
	private Object tag;
	
	public FrameButton(float posX, float posY, float width, float height, String selectedText, String unselectedText) {
		super(posX, posY, width, height, "$333" + selectedText, "$333" + unselectedText);
		
		// pick the frame texture that fits the button's aspect ratio
		if (width / 3.0f > height) {
			// Ratio test on view fractions: width 0.6 and height 0.15 give 0.2 > 0.15, so the wide
			// frame with 12-pixel borders is used.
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
			// Width between 1.5 and 3 times height, e.g. 0.3 by 0.15, takes the medium frame.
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
			// At most 1.5 times as wide as tall takes the square frame with 6-pixel borders.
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
	
	public FrameButton(float posX, float posY, float width, float height, String buttonText) {
		this(posX, posY, width, height, buttonText, buttonText);
	}
	
	/**
	 * The owner must call this after handling a click, or the button keeps drawing in the pressed
	 * grey.
	 */
	public void resetPressed() {
		pressed = false;
	}
	
	@Override
	public void draw(GL10 gl, HexCamera camera) {
		// Sizes are view fractions times view pixels; borders stay in pixels.
		float vWidth = camera.getViewWidth(), vHeight = camera.getViewHeight();
		
		// Pressed or not clickable takes precedence over highlighted.
		if (pressed || !clickable) {
			gl.glColor4f(0.4f, 0.4f, 0.4f, 1.0f);
		} else if (highlighted) {
			gl.glColor4f(0.3f, 1.0f, 0.3f, 1.0f);
		} else {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		// apply renderer settings
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		// enable vertices
		gl.glVertexPointer(3, GL11.GL_FIXED, 0, MapRenderer.quadVertices);
		
		// bind texture
		gl.glBindTexture(GL11.GL_TEXTURE_2D, MapRenderer.tileTextures[textureIndex]);
		
		gl.glPushMatrix();
		// The top row starts one border below the top edge because y grows upward from posY.
		gl.glTranslatef(posX * vWidth, (posY + height) * vHeight - borderHeight, 0.0f);
		
		gl.glPushMatrix();
		gl.glScalef(borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, topLeftCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glTranslatef(borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		// Stretched pieces span the size minus two borders, e.g. width 0.5 on an 800-pixel view
		// with 12-pixel borders gives 376 pixels; a button narrower than two borders gets a
		// negative scale here.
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
		
		// Back to the left edge and down to the bottom of the middle row, which spans the height
		// minus both borders.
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
		
		// Back to the left edge at the button's bottom for the last row.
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
		
		// Pops the outer matrix so the label draws in the caller's transform.
		gl.glPopMatrix();

		// Only the pressed case is reset to white; a non-clickable button reaches super.draw still
		// tinted grey.
		if (pressed) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		super.draw(gl, camera);
	}

	public void setListener(FrameButtonListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean containsPoint(float pointX, float pointY) {
		// Half-open test in view fractions, so the right and top edges fall outside the button.
		if (clickable && pointX >= posX && pointY >= posY && pointX < posX + width && pointY < posY + height) {
			return true;
		}
		return false;
	}

	@Override
	public void onTap() {
		// Set before the listener runs, so the listener can call resetPressed at once to undo it.
		pressed = true;
		if (listener != null) {
			listener.onClick(this);
		}
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * Also changes the tint on the next draw, not only hit testing.
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
