/*
 * Ends the Romans' first turn through the UI. The end-turn button first asks for confirmation in
 * state 9. After confirming, the test waits on state 3 and then reads the report for turn 2, which
 * must name the Romans. Closing the report must return the session to state 1.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class EndTurnTest {

	@Test public void endTurnConfirmsLetsTheAiMoveThenReportsTheNextTurn() {
		GameSession game = Screen.startMap(1, 1, false);
		GameStart.tap(60, 438.2f);
		assertEquals(9, game.getState());
		assertTrue(Screen.shows("end your turn"));
		Screen.tapText("End turn");
		Screen.waitFor(3, 120000);
		assertEquals("Romans", game.getCurrentPlayer().getName());
		assertEquals(2, game.getTurnNumber());
		// The report opens with the player's name and the turn, followed by two carriage returns.
		assertTrue(game.getPendingText(), game.getPendingText().startsWith("Romans, turn 2\r\r"));
		Screen.tapText("Close");
		// If the state is wrong, the failure message includes the status of the GameStart stub and
		// the texts on screen.
		assertEquals(GameStart.status() + Screen.texts(), 1, game.getState());
		Screen.assertNoEatenException();
	}
}
