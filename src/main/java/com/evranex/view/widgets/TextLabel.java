/*
 * Draws text wrapped to the widget's width, re-wrapping from the kept raw text after each scale.
 */
package com.evranex.view.widgets;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.TextWidget;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextLabel extends TextWidget {
	private String[] lines;
	private String rawText = "";

	public TextLabel(final float posX, final float posY, final float width, final float height, final String text, final HexCamera camera) {
		// The base class gets empty text. The real text is held in rawText.
		super(posX, posY, width, height, "");
		
		rawText = text;
		layoutLines(camera, text);
	}
	
	private void layoutLines(final HexCamera camera, final String theText) {
		// Wraps to the width field as it stands at call time.
		lines = camera.font.wrapText(theText, this.width);
	}

	@Override
	public void draw(final GL10 gl, final HexCamera camera) {
		gl.glEnable(GL11.GL_TEXTURE_2D);
		// The font's y is measured from the view top, hence 1 - (posY + height); the last argument
		// is the height in pixels.
		camera.font.drawLines(gl, lines, (int)(posX * camera.getViewWidth()), (int)((1.0f - (posY + height)) * camera.getViewHeight()), (int)(height * camera.getViewHeight()));
	}

	@Override
	public void scale(final float factor, final HexCamera camera) {
		super.scale(factor, camera);
		// Re-wraps from rawText after the base class has scaled.
		layoutLines(camera, rawText);
	}
}
