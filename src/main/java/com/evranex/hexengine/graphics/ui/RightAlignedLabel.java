/*
 * Places text so its right end meets the widget's right edge: the measured pixel width is turned
 * into a view fraction and subtracted from posX + width.
 */
package com.evranex.hexengine.graphics.ui;

import com.evranex.hexengine.graphics.HexCamera;

/**
 * A label whose text is right-aligned within its bounds.  
 *
 */
public final class RightAlignedLabel extends TextWidget {
	public RightAlignedLabel(float y, float h, String label) {
		super(0.58f, y, 0.4f, h, label);
	}
	@Override
	public final void updateTextOffset(HexCamera camera) {
		float w = (float)camera.font.measureText(text)/(float)camera.getViewWidth();
		textOffset = width - w + posX;
		aligned = true;
	}
}
