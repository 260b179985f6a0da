package com.evranex.hexengine.graphics.ui;

/**
 * A label centered horizontally and vertically within its bounds.
 *
 */
public class CenteredLabel extends TextLabel {
	/**
	 * Both constructors turn on vertical centering after the TextLabel setup.
	 */
	public CenteredLabel(float x,float  y,float  w,float  h,String  l,String  a) {super(x, y, w, h, l, a); enableCentering();}
	public CenteredLabel(float x,float  y,float  w,float  h,String  l) {super(x, y, w, h, l); enableCentering();}
}
