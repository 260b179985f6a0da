/*
 * Draws a framed background: a texture from MapRenderer.tileTextures cut into nine pieces whose
 * corners keep a fixed pixel size while the edges and centre stretch to the panel. The constructor
 * chooses between two frame textures and the matching coordinate buffers by aspect ratio. draw
 * walks the rows top to bottom under one pushed matrix. No colour is set, so the panel takes
 * whatever colour earlier drawing left current, and containsPoint rejects every point.
 */
package com.evranex.view.widgets;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.Widget;
import com.evranex.view.MapRenderer;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class NinePatchPanel extends Widget {
	private int textureIndex;
	/**
	 * The same square and wide buffer sets the buttons use, paired here with other textures.
	 */
	private IntBuffer topLeftCoords, topCoords, topRightCoords,
		leftCoords, centerCoords, rightCoords, bottomLeftCoords,
		bottomCoords, bottomRightCoords;
	/**
	 * Corner thickness in pixels, set by the constructor branch.
	 */
	private float borderWidth, borderHeight;
	
	public NinePatchPanel(final float posX, final float posY, final float width, final float height) {
		super(posX, posY, width, height);
		
		// pick the frame texture that fits the panel's aspect ratio
		if (height >= width / 2.0f) {
			// Square frame whenever height is at least half the width in view fractions, e.g. 0.4
			// by 0.3, since 0.3 >= 0.2; borders are 20 pixels.
			textureIndex = 224;
			topLeftCoords = MapRenderer.squarePatchTopLeft;
			topCoords = MapRenderer.squarePatchTop;
			topRightCoords = MapRenderer.squarePatchTopRight;
			leftCoords = MapRenderer.squarePatchLeft;
			centerCoords = MapRenderer.squarePatchCenter;
			rightCoords = MapRenderer.squarePatchRight;
			bottomLeftCoords = MapRenderer.squarePatchBottomLeft;
			bottomCoords = MapRenderer.squarePatchBottom;
			bottomRightCoords = MapRenderer.squarePatchBottomRight;
			borderWidth = 20.0f;
			borderHeight = 20.0f;
		} else {
			// Wider panels, e.g. 0.6 by 0.25 where 0.25 < 0.3, use the wide frame with 12-pixel
			// borders.
			textureIndex = 225;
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
		}
	}
	
	@Override
	public void draw(final GL10 gl, final HexCamera camera) {
		final float vWidth = camera.getViewWidth(), vHeight = camera.getViewHeight();

		// Pushed before the translate so the final pop undoes the whole walk.
		gl.glPushMatrix();
		
		// apply renderer settings
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		// enable vertices
		gl.glVertexPointer(3, GL11.GL_FIXED, 0, MapRenderer.quadVertices);
		
		// bind texture
		gl.glBindTexture(GL11.GL_TEXTURE_2D, MapRenderer.tileTextures[textureIndex]);
		
		// y grows upward, so the top row starts one border below the top edge.
		gl.glTranslatef(posX * vWidth, (posY + height) * vHeight - borderHeight, 0.0f);
		
		gl.glPushMatrix();
		gl.glScalef(borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, topLeftCoords);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glTranslatef(borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		// Edge pieces stretch over the size minus two corners; a panel smaller than two borders in
		// pixels gives them a negative scale.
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
		
		// Back to the left edge and down to the bottom of the middle row. Example: a
		// 300-pixel-high panel with 20-pixel borders gives a 260-pixel middle row starting 20
		// pixels above the bottom.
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
		
		// Back to the left edge at the panel's bottom for the final row.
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
		
		gl.glTranslatef(width * vWidth - 2 * borderWidth, 0.0f, 0.0f);
		gl.glPushMatrix();
		gl.glScalef(borderWidth, borderHeight, 1.0f);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, bottomRightCoords);		
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		
		gl.glPopMatrix();
	}

	@Override
	public boolean containsPoint(final float pointX, final float pointY) {
		// Rejects every point, wherever it lies.
		return false;
	}
}
