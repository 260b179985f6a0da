/*
 * Wins map 1, then map 2, by handing the losers' towns to the Romans, plus the losers' army on map
 * 2. It checks the victory messages, the cleared game-in-progress mark, the raised highest-won
 * score and the move to the next map.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.HexGrid;
import com.evranex.core.text.Unit;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class VictoryTest {

	/**
	 * Allows up to two minutes for the AI turns to finish and the next report to appear.
	 */
	static void endTurn() {
		GameStart.tap(60, 438.2f);
		Screen.tapText("End turn");
		Screen.waitFor(3, 120000);
	}

	@Test public void aWonMapShowsItsMessageRaisesTheScoreAndStartsTheNextMap() {
		GameSession game = Screen.launchFast();
		// Lowering the score to 1 lets the win on map 2 show as a rise to 2.
		game.getPreferences().edit().putInt("highest_scenario_won_campaign_1", 1).commit();
		game.loadSettings();
		Screen.startMap(1, 1, false);
		endTurn(); // map 1 is not won before its conditions are met
		assertTrue(game.getPendingText(), game.getPendingText().startsWith("Romans, turn 2"));
		Screen.tapText("Close");

		Maps.giveAllTowns(game.players[1], game.players[0]);
		endTurn();
		assertEquals("The mighty Etruscans have been defeated by our legions.", game.getPendingText());
		// The game-in-progress mark is already cleared while the victory message is up, before the
		// next map loads.
		assertEquals(0, game.getPreferences().getInt("game_in_progress", 1));
		Screen.tapText("Close");
		Screen.waitFor(12, 20000);
		assertEquals(2, game.getScenario());
		GameStart.tap(400, 420);
		assertEquals(1, game.getState());
		assertTrue(game.isAwaitingInput()); // the next map is saved when the activity pauses
		GameStart.controller.pause();
		assertEquals(1, game.getPreferences().getInt("game_in_progress", 0));

		// map 2: the Senones lose their towns and their army
		Maps.giveAllTowns(game.players[2], game.players[0]);
		// The units leave both the grid and the nation's list; clearing the list alone would leave
		// them on the map.
		for (Object o : game.players[2].getUnits()) HexGrid.getInstance().removeOccupant((Unit) o);
		game.players[2].getUnits().clear();
		endTurn();
		assertTrue(game.getPendingText(), game.getPendingText().startsWith("Senones have been defeated"));
		assertEquals(2, game.getPreferences().getInt("highest_scenario_won_campaign_1", 0));
		Screen.tapText("Close");
		Screen.waitFor(12, 20000);
		assertEquals(3, game.getScenario());
		Screen.assertNoEatenException();
	}
}
