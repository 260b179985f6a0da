/*
 * Checks one skirmish from start to finish on a map. A unit is placed beside another, its attack
 * is raised, and it attacks through screen taps. The test then checks the result, the defender's
 * health and changed flag, and that the flag leaves the defender with no moves on its next turn.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
public class SkirmishTest {

	@Test public void aSkirmishMarksTheBeatenDefenderWhoLosesItsNextTurn() {
		GameSession game = Screen.startMap(1, 1, false);
		HexGrid grid = HexGrid.getInstance();
		Unit legion = (Unit) grid.getOccupant(17, 16), spearman = (Unit) grid.getOccupant(16, 13);
		Screen.place(legion, 17, 13);
		// The attack is raised so far that the asserted win does not depend on how the two units'
		// own strengths compare.
		legion.setAttack(100000);
		Screen.tapHex(17, 13);
		Screen.tapHex(16, 13);
		Screen.tapText("Skirmish");
		assertNotNull(game.getBattleResult());
		assertTrue(game.getBattleResult().isAttackerWon());
		assertEquals(3, spearman.getHealth());
		assertTrue(spearman.hasChanged());
		assertEquals(0, legion.getMovesLeft());
		Screen.tapText("Okay");
		assertEquals(1, game.getState());
		// startTurn is called directly instead of ending the turn through the UI. The zero moves
		// that follow can only come from what the skirmish left on the spearman.
		spearman.startTurn();
		assertEquals(0, spearman.getMovesLeft());
		Screen.assertNoEatenException();
	}
}
