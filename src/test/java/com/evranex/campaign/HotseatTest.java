/*
 * Plays a multiplayer game of map 1 in which every nation is human, ends three turns through the
 * screens and saves. It then continues the game from the menu and checks that the saved game comes
 * back unchanged.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.nation.Nation;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class HotseatTest {

	/**
	 * Uses the same taps as VictoryTest.endTurn. After the report is closed, the named nation must
	 * hold the move in state 1.
	 */
	private static void endTurn(GameSession game, String next, int turn) {
		GameStart.tap(60, 438.2f);
		Screen.tapText("End turn");
		Screen.waitFor(3, 60000);
		assertTrue(game.getPendingText(), game.getPendingText().startsWith(next + ", turn " + turn));
		Screen.tapText("Close");
		assertEquals(1, game.getState());
		assertEquals(next, game.getCurrentPlayer().getName());
	}

	@Test public void everySideIsHumanEachTurnEndsWithItsReportAndContinueMultiplayerRestoresIt() {
		GameSession game = Screen.startMap(1, 1, true);
		assertTrue(game.isMultiplayer());
		for (Nation n : game.players) assertNull(n.getStrategy());
		endTurn(game, "Etruscans", 1);
		endTurn(game, "Romans", 2);
		endTurn(game, "Etruscans", 2);
		String saved = Screen.snapshot();
		GameStart.tap(60, 358.6f);
		assertEquals(1, game.getPreferences().getInt("multiplayer_game_in_progress", 0));
		// The defaults are the opposite of the expected values, so a missing key fails. The
		// multiplayer save must be marked and the single-player one must not.
		assertEquals(0, game.getPreferences().getInt("game_in_progress", 0));

		game.setMultiplayer(false); // as after a restart: Continue multiplayer still reads its own save
		GameStart.frames(100);
		GameStart.tap(572, 204);
		Screen.waitFor(12, 20000);
		GameStart.tap(400, 420);
		assertEquals(saved, Screen.snapshot());
		Screen.assertNoEatenException();
	}
}
