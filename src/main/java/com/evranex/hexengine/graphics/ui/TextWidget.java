package com.evranex.hexengine.graphics.ui;

import com.evranex.hexengine.graphics.HexCamera;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for widgets that render text.
 */
public class TextWidget extends Widget{
	static public float paddingX = 0.15f / 1.0f;
	static public float paddingY = 0.08f / 1.0f;
	
	private boolean fixedWidth = false;
	private boolean centered = false;
	/**
	 * Only this constructor sets fixedWidth, which centres the text horizontally in
	 * updateTextOffset.
	 */
	protected TextWidget(float x, float y, float w, float h, String t, String a) {
		super(x, y, w, h);
		text = t;
		fallbackText = a;
		fixedWidth = true;
	}
	boolean aligned = false;
	/**
	 * Runs from draw while aligned is false. The fallback replaces text once if text is wider than
	 * the widget, and the fallback's own width is not checked.
	 */
	public void updateTextOffset(HexCamera camera) {
		float w = (float)camera.font.measureText(text)/(float)camera.getViewWidth();
		if(w > width) {
			text = fallbackText;
			w = (float)camera.font.measureText(text)/(float)camera.getViewWidth();
		}
		if(fixedWidth) {
			textOffset = (width - w)/2 + posX;
		}else
			textOffset = posX;
		aligned = true;
	}
	float textOffset;
	public final float getTextOffset() { return textOffset;}
	
	String text;
	private String fallbackText;
	
	/**
	 * Constructs a vertically centered TextWidget at a fixed position and width
	 * @param h height of the widget
	 * @param t primary text, to be used
	 * @param a fallback text, to be used if t is too wide to display in the widget
	 */
	public TextWidget(float h, String t, String a) {
		super(0.06f, 0.78f, 0.25f, h);
		textOffset = 0.06f;
		text = t;
		fallbackText = a;
		centered = true;
	}
	/**
	 * Constructs a TextWidget that will be vertically centered in the space given
	 */
	public TextWidget(float x, float y, float w, float h, String t) {
		super(x, y, w, h);
		textOffset = posX;
		text = t;
		fallbackText = t;
		centered = true;
	}
	@Override
	public void draw(GL10 gl, HexCamera camera) {
		if(isEnabled()) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			if(!aligned) this.updateTextOffset(camera);
			int vH = camera.getViewHeight();
			
			int offsetY = 0;
			// This way, vertical centering can be performed at draw time, no matter what font size is used
			if(centered) {
				int height = camera.font.getLineHeight();
				// Height 0.1 on a 320-pixel view with line height 22 gives offsetY (32 - 22)/2 =
				// 5.
				offsetY = ((int)(this.height*vH) - height)/2;
			}
			gl.glEnable(GL10.GL_TEXTURE_2D);
			camera.font.drawText(gl, text, (int)(textOffset*camera.getViewWidth()), (int)(offsetY + vH*posY));
		}
	}
	@Override
	public void scale(float factor, HexCamera cam) {
		super.scale(factor, cam);
		// textOffset is in the same view fractions as posX, so it scales about 0.5 with it.
		textOffset = textOffset*factor + (1.0f - factor)/2;
	}
	@Override
	public boolean containsPoint(float x, float y) { return false; }
	public final void setText(String t) { text = t; }
	public final void setFallbackText(String t) { fallbackText = t; }
	public final void enableCentering() {centered = true;}
}
