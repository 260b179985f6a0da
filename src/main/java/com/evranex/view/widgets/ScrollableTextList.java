/*
 * Shows wrapped text in a clipped column with up and down ArrowButtons at its right, scrolling one
 * line at a time while an arrow is held. layout wraps the text to the column width, counts how
 * many lines fit and rebuilds both arrows with this list as their listener. containsPoint doubles
 * as tap dispatch to the arrows, whose onPress sets a scroll direction. Each draw then steps the
 * offset at most once per scrollDelay milliseconds until onTouch releases the arrow and onRelease
 * clears both directions. The arrows' enabled flags track whether the offset can still move each
 * way.
 */
package com.evranex.view.widgets;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.TextWidget;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class ScrollableTextList extends TextWidget implements ArrowButtonListener {
	/**
	 * Wrapped lines, each already carrying the prefix.
	 */
	private String[] lines;
	/**
	 * scrollOffset is the index of the first line drawn, from 0 up to lines.length -
	 * visibleLineCount.
	 */
	private int scrollOffset, visibleLineCount;
	private ArrowButton upButton, downButton;
	private String rawText, prefix;
	/**
	 * Sizes in view fractions; arrowScale holds the product of every scale factor and sets the
	 * arrow height.
	 */
	private float fullWidth, arrowGap = 0.03f, arrowWidth = 0.08f, arrowScale = 1.0f;
	/**
	 * Milliseconds from System.currentTimeMillis; scrollDelay is the minimum gap between steps.
	 */
	private long lastScrollTime = 0L, scrollDelay = 80L;
	private boolean scrollingUp = false, scrollingDown = false;

	public ScrollableTextList(final float posX, final float posY, final float width, final float height, final String text, final HexCamera camera, final String prefix) {
		super(posX, posY, width, height, "");
		// fullWidth keeps the full width. layout shrinks width to the text column.
		fullWidth = width;
		rawText = text;
		this.prefix = prefix;
		
		layout(camera, 1.0f);
	}
	
	private void layout(final HexCamera camera, final float scale) {
		// The text column is what remains after the arrow column and gap: 0.5 - 0.08 - 0.03 = 0.39
		// at scale 1.
		width = fullWidth - arrowWidth - arrowGap;
		lines = camera.font.wrapText(rawText, width);
		
		for (int i = 0; i < lines.length; ++i) {
			// The prefix is added after wrapping, so it does not count against the wrap width.
			lines[i] = prefix + lines[i];
		}
		
		// Every layout, including one from scale, returns to the first line.
		scrollOffset = 0;
		
		// Rounds down: a 240-pixel-high list with 20-pixel lines shows 12.
		visibleLineCount = (int)(height * camera.getViewHeight() / camera.font.getLineHeight());
		
		// The arrows are rebuilt on every layout, which drops any held state. Their height uses
		// the product of every scale factor so far.
		upButton = new ArrowButton(posX + width + arrowGap, posY + height - FrameButton.borderScale * scale, arrowWidth, FrameButton.borderScale * scale, "^");
		// Both arrows sit right of the text column; up is flush with the top edge and down with
		// the bottom, each borderScale * scale tall, 0.15 at scale 1.
		downButton = new ArrowButton(posX + width + arrowGap, posY, arrowWidth, FrameButton.borderScale * scale, "v");
		
		upButton.setListener(this);
		downButton.setListener(this);
		
		upButton.enableCentering();
		downButton.enableCentering();

		upButton.enabled = false;
		
		// Down is usable only when some lines do not fit.
		if (visibleLineCount < lines.length) {
			downButton.enabled = true;
		} else {
			downButton.enabled = false;
		}
	}
	
	@Override
	public void draw(final GL10 gl, final HexCamera camera) {
		// Auto-repeat: while an arrow is held, each frame checks whether more than scrollDelay has
		// passed and then steps once; up wins if both flags are set.
		if (scrollingUp || scrollingDown) {
			if (scrollingUp) {
				final long currentTime = System.currentTimeMillis();
				if (lastScrollTime + scrollDelay < currentTime) {
					if (scrollOffset > 0) {
						--scrollOffset;
						
						downButton.enabled = true;
						
						if (scrollOffset == 0) {
							upButton.enabled = false;
						}
					}
					// Updated even when already at the top, so the pace stays even while held.
					lastScrollTime = currentTime;
				}
			} else if (scrollingDown) {
				final long currentTime = System.currentTimeMillis();
				if (lastScrollTime + scrollDelay < currentTime) {
					if (scrollOffset < lines.length - 1 - (visibleLineCount - 1)) {
						++scrollOffset;
						
						upButton.enabled = true;
						
						if (scrollOffset == lines.length - 1 - (visibleLineCount - 1)) {
							downButton.enabled = false;
						}
					}
					lastScrollTime = currentTime;
				}
			}
		}
		
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnable(GL11.GL_BLEND);
		
		// The font's y is taken from the view top, hence 1 - (posY + height); drawing starts at
		// scrollOffset and is clipped to the widget's pixel height.
		camera.font.drawLinesClipped(gl, lines, (int)(posX * camera.getViewWidth()), (int)((1.0f - (posY + height)) * camera.getViewHeight()), scrollOffset, (int)(height * camera.getViewHeight()));
	
		// Arrows draw last, over the text.
		upButton.draw(gl, camera);
		downButton.draw(gl, camera);
	}

	@Override
	public void onPress(final ArrowButton button) {
		// Compared by reference, since layout replaces both arrows.
		if (button == upButton) {
			scrollingUp = true;
		} else if (button == downButton) {
			scrollingDown = true;
		}
	}
	
	@Override
	public void onRelease() {
		// Either arrow's release stops both directions.
		scrollingUp = scrollingDown = false;
	}

	@Override
	public void onTouch(final float pointX, final float pointY) {
		// An arrow's isInside is true while it is held, so only the pressed arrow receives the
		// touch that releases it.
		if (upButton.isInside(pointX, pointY)) {
			upButton.onTouch(pointX, pointY);
		}
		
		if (downButton.isInside(pointX, pointY)) {
			downButton.onTouch(pointX, pointY);
		}
	}
	
	@Override
	public boolean containsPoint(final float pointX, final float pointY) {
		boolean clicked = false;
		
		// Hit test and dispatch in one: an arrow hit fires its onTap, which calls back onPress
		// here; a disabled arrow rejects the point, so the text-area test runs next.
		if (upButton.containsPoint(pointX, pointY)) {
			upButton.onTap();
			clicked = true;
		} else if (downButton.containsPoint(pointX, pointY)) {
			downButton.onTap();
			clicked = true;
		} else if (super.containsPoint(pointX, pointY)){
			onTap();
			clicked = true;
		}
		
		return clicked;
	}
	
	@Override
	public boolean isInside(final float pointX, final float pointY) {
		// True while either arrow is held, so the caller keeps sending touches here until release.
		return upButton.isInside(pointX, pointY) || downButton.isInside(pointX, pointY);
	}
	
	@Override
	public void scale(final float factor, final HexCamera camera) {
		super.scale(factor, camera);
		// layout recomputes width from fullWidth, so this field carries the scaled column size.
		fullWidth *= factor;
		arrowWidth *= factor;
		arrowGap *= factor;
		// Cumulative: scaling by 2 then by 0.5 leaves arrowScale at 1.
		arrowScale *= factor;
		layout(camera, arrowScale);
	}
}
