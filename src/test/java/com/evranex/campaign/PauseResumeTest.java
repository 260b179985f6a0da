/*
 * Pausing the activity must save the game in progress, and a fresh launch must continue it.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.text.Unit;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class PauseResumeTest {

	@Test public void pauseSavesTheGameInProgressAndANewActivityContinuesIt() {
		GameSession game = Screen.startMap(1, 1, false);
		Screen.tapHex(12, 18);
		Screen.tapHex(12, 19);
		String saved = Screen.snapshot();
		GameStart.controller.pause();
		assertEquals(1, game.getPreferences().getInt("game_in_progress", 0));

		// The live game is spoiled after the pause: the moved unit and the whole Roman list are
		// removed. Only a reload from the save can then make the snapshots equal again.
		HexGrid.getInstance().removeOccupant((Unit) HexGrid.getInstance().getOccupant(12, 19));
		game.players[0].getUnits().clear();
		GameStart.launch();
		if (Screen.shows("Tap to start")) GameStart.tap(400, 432);
		// This is the same tap SaveContinueTest uses to continue a saved single-player game.
		GameStart.tap(572, 108);
		Screen.waitFor(12, 20000);
		GameStart.tap(400, 420);
		assertEquals(saved, Screen.snapshot());
		Screen.assertNoEatenException();
	}
}
