/*
 * Drives the credits screen from the start menu with raw touches at screen pixels and checks its
 * scrolling. The scroll offset comes from the ScrollableTextList found among the active scene's
 * children. hold presses, runs frames for the given time and releases, so a longer hold covers
 * more frames. The test expects no movement at the top, some movement after a long hold down and a
 * smaller offset after holding up again.
 */
package com.evranex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.evranex.Screen;
import com.evranex.hexengine.scene.Scene;
import com.evranex.stubs.GameStart;
import com.evranex.view.widgets.ScrollableTextList;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class AboutTest {

	/**
	 * Reads private fields by name through Screen.field and returns the offset of the first text
	 * list in the scene. It fails if the scene has none.
	 */
	private static int scrollOffset() {
		Scene screen = (Scene) Screen.field(GameStart.renderer, MapRenderer.class, "activeScreen");
		for (Object child : (Vector<?>) Screen.field(screen, Scene.class, "children"))
			if (child instanceof ScrollableTextList)
				return (Integer) Screen.field(child, ScrollableTextList.class, "scrollOffset");
		throw new AssertionError("no text list");
	}

	private static void hold(float x, float y, long ms) {
		GameStart.touch(MotionEvent.ACTION_DOWN, x, y);
		GameStart.frames(ms);
		GameStart.touch(MotionEvent.ACTION_UP, x, y);
		// Frames after the release let the next read of the offset see the state after the touch
		// ended.
		GameStart.frames(50);
	}

	@Test public void creditsScrollWithTheArrowsAndCloseReturnsToTheStartMenu() {
		GameStart.launch();
		GameStart.tap(400, 432);
		GameStart.tap(572, 300);
		assertTrue(Screen.shows("Chantelli Antiqua"));
		assertEquals(0, scrollOffset());
		hold(728, 69.6f, 300); // up is disabled at the top
		assertEquals(0, scrollOffset());
		hold(728, 309.6f, 1000);
		int down = scrollOffset();
		assertTrue(down > 0);
		// The test only checks a drop below the earlier value, not a return to 0, because 300 ms
		// of holding up need not undo 1000 ms of scrolling down.
		hold(728, 69.6f, 300);
		assertTrue(scrollOffset() < down);
		// This is the same close position that SettingsTest taps to leave its screen.
		GameStart.tap(400, 420);
		assertTrue(Screen.shows("New game"));
		Screen.assertNoEatenException();
	}
}
