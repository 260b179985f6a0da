/*
 * Plays a new game from launch through the menu taps and waits for the briefing. It then checks
 * the starting state of the first campaign map: the Romans move first on turn 1, at war with the
 * Etruscans, and each side starts with a fixed number of units and towns. Every listed unit and
 * town must be the object the grid holds at its own coordinates, and each town must be owned by
 * the nation that lists it.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class NewGameTest {

	@Test public void newGameLoadsShowsTheBriefingThenTheMapWithEachSide() {
		GameSession game = Screen.launchFast();
		GameStart.tap(400, 432);
		GameStart.tap(228, 108);
		GameStart.tap(660, 60);
		GameStart.tap(216, 74.4f);
		Screen.waitFor(12, 20000);
		assertTrue(Screen.shows("Camillus"));
		GameStart.tap(400, 420);
		assertEquals(1, game.getState());
		assertEquals("Romans", game.getCurrentPlayer().getName());
		assertEquals(1, game.getTurnNumber());
		Nation romans = game.players[0], etruscans = game.players[1];
		assertEquals(14, romans.getUnits().size());
		assertEquals(11, etruscans.getUnits().size());
		assertEquals(2, romans.getTowns().size());
		assertEquals(5, etruscans.getTowns().size());
		assertTrue(romans.isEnemy(etruscans) && etruscans.isEnemy(romans));
		HexGrid grid = HexGrid.getInstance();
		for (Nation n : game.players) {
			// Each unit is looked up by its own column and row, so a unit that a nation lists but
			// the grid holds elsewhere, or not at all, fails assertSame.
			for (Object o : n.getUnits()) assertSame(o, grid.getOccupant(((Unit) o).getColumn(), ((Unit) o).getRow()));
			for (Object o : n.getTowns()) {
				// Towns are looked up by getX and getY, the same column and row pair that getCell
				// takes.
				Region town = (Region) o;
				assertSame(town, grid.getCell(town.getX(), town.getY()));
				assertSame(n, town.getOwner());
			}
		}
		Screen.assertNoEatenException();
	}
}
