/*
 * Label widget; the five-argument constructor reuses the text as its fallback.
 */
package com.evranex.hexengine.graphics.ui;

/**
 * A non-tappable label.  
 *
 */
public class TextLabel extends TextWidget{
	protected TextLabel(float x, float y, float w, float h, String t, String a) {
		super(x, y, w, h, t, a);
	}
	protected TextLabel(float x, float y, float w, float h, String l) {
		this(x, y, w, h, l, l);
	}
}
