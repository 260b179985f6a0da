/*
 * Drives a battle through the UI test helpers on map 1 of campaign 1. A legion is set beside a
 * spearman; one tap selects it and the next picks the enemy, which opens the battle dialog.
 * Cancelling must leave both units' health and the legion's moves untouched. Attacking with both
 * units at 1 health must kill exactly one, and the dead unit must leave both its owner's list and
 * the grid.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.text.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class BattleTest {

	@Test public void theBattleDialogCancelsOrResolvesAndTheDeadLeaveTheMap() {
		GameSession game = Screen.startMap(1, 1, false);
		HexGrid grid = HexGrid.getInstance();
		Unit legion = (Unit) grid.getOccupant(17, 16), spearman = (Unit) grid.getOccupant(16, 13);
		// (17,13) is next to the spearman at (16,13), so the second tap targets the enemy instead
		// of an empty hex.
		Screen.place(legion, 17, 13);

		Screen.tapHex(17, 13);
		Screen.tapHex(16, 13);
		assertEquals(2, game.getState());
		assertTrue(Screen.shows("Legion"));
		assertTrue(Screen.shows("Spearman"));
		Screen.tapText("Cancel");
		assertEquals(1, game.getState());
		assertEquals(3, legion.getHealth());
		assertEquals(3, spearman.getHealth());
		assertEquals(4, legion.getMovesLeft());

		// At 1 health each, one hit ends the fight, so the asserts hold whichever side wins.
		legion.setHealth(1);
		spearman.setHealth(1);
		Screen.tapHex(17, 13);
		Screen.tapHex(16, 13);
		Screen.tapText("Attack");
		Unit loser = legion.isAlive() ? spearman : legion;
		assertFalse(loser.isAlive());
		assertTrue(legion.isAlive() != spearman.isAlive());
		assertFalse(loser.getOwner().getUnits().contains(loser));
		assertNull(grid.getOccupant(loser.getColumn(), loser.getRow()));
		Screen.tapText("Okay");
		assertEquals(1, game.getState());
		Screen.assertNoEatenException();
	}
}
