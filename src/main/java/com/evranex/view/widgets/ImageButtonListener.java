package com.evranex.view.widgets;

/**
 * Called once per tap. There is no matching release event.
 */
public interface ImageButtonListener {
	public void onClick(ImageButton button);
}
