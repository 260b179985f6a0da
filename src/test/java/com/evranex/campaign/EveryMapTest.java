/*
 * Starts every map of campaign 1 and the first map of campaign 2 in a single activity. Each map
 * plays one turn and is left through save and menu, so the next startMap begins from the start
 * menu.
 */
package com.evranex.campaign;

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
public class EveryMapTest {

	private static void playOneTurn(int campaign, int map) {
		GameSession game = Screen.startMap(campaign, map, false);
		assertEquals(1, game.getState());
		assertEquals(map, game.getScenario());
		String player = game.getCurrentPlayer().getName();
		VictoryTest.endTurn();
		// Each map's opening player must get the turn 2 report; the campaign and map number lead
		// the failure message.
		assertTrue(campaign + "/" + map + ": " + game.getPendingText(), game.getPendingText().startsWith(player + ", turn 2"));
		Screen.tapText("Close");
		GameStart.tap(60, 358.6f); // save and menu
		assertEquals(0, game.getState());
	}

	@Test public void everyMapLoadsAndPlaysATurn() {
		for (int map = 1; map <= 8; map++) playOneTurn(1, map);
		playOneTurn(2, 1);
		Screen.assertNoEatenException();
	}
}
