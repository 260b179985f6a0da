/*
 * Callback a FrameButton fires with itself when tapped while clickable.
 */
package com.evranex.view.widgets;

public interface FrameButtonListener {
	public void onClick(FrameButton button);
}
