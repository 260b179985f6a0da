/*
 * Callbacks from ArrowButton: onPress on a tap, onRelease when the held touch ends.
 */
package com.evranex.view.widgets;

public interface ArrowButtonListener {
	public void onPress(ArrowButton button);
	public void onRelease();
}
