/*
 * Plays the capture of Veii on map 1 through screen taps. The conquest report must be followed by
 * a one-time hint, and showing it sets flag 0 of the current scenario.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.text.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifiers give a landscape hdpi screen of 533 by 320 dp, which is 800 by 480 pixels. That
 * matches the space Screen.tap scales to and the fixed tap points these tests use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class ConquerHintTest {

	@Test public void conqueringVeiiShowsItsHintOnce() {
		GameSession game = Screen.startMap(1, 1, false);
		HexGrid grid = HexGrid.getInstance();
		game.getCurrentScenario().setFlag(3, true); // another record's hint was shown
		Unit legion = (Unit) grid.getOccupant(17, 16);
		Screen.place(legion, 13, 12);
		Screen.tapHex(13, 12);
		Screen.tapHex(12, 12);
		Screen.waitFor(3, 2000);
		assertTrue(game.getPendingText().contains("Veii$666 was conquered"));
		Screen.tapText("Close");
		Screen.waitFor(3, 2000);
		assertTrue(game.getPendingText(), game.getPendingText().startsWith("$666Good! The $999Etruscans$666 will never re-take"));
		assertTrue(game.getCurrentScenario().isFlagSet(0));
		Screen.tapText("Close");
		assertEquals(1, game.getState());
		game.updateAfterCapture(); // the next capture does not show it again
		assertEquals(1, game.getState());
	}
}
