/*
 * Checks Unit stats and the per-turn upkeep. The first test builds an ownerless Legion by type
 * name and raises it through experience and victories, reading its attack and shown name at each
 * rank. The second starts map 1 of campaign 1 and runs GameSession.updateUnitsAndTowns, then
 * checks health, moves, promotion and town gold.
 */
package com.evranex.core.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitRulesTest {

	@Test public void experienceMakesVeteransVictoriesEliteAndHealthEndsAtZero() {
		// Attack rises by 4 at each rank: 8 for a plain Legion, 12 once three addExperience calls
		// make it a veteran, and 16 once three victories make it elite.
		Unit legion = Unit.createByName("Legion", null);
		assertEquals(8, legion.getAttack());
		assertEquals(30, Unit.getCost(legion.getTypeIndex()));
		for (int i = 0; i < 3; i++) legion.addExperience();
		assertTrue(legion.isVeteran());
		assertEquals(12, legion.getAttack());
		assertEquals("Veteran Legion", legion.getName());
		for (int i = 0; i < 3; i++) legion.addVictory();
		assertTrue(legion.isElite());
		assertEquals(16, legion.getAttack());
		assertEquals(6, legion.getDefense());
		// Negative health is clamped to 0, and a unit at 0 counts as dead.
		legion.setHealth(-2);
		assertEquals(0, legion.getHealth());
		assertFalse(legion.isAlive());
		// The type name lookup is case-sensitive: the lower-case name gives null.
		assertEquals(null, Unit.createByName("legion", null));
	}

	@Test public void aTurnRestoresMovesUnlessAPromotionTakesItAndOwnTownsHeal() {
		GameSession game = Maps.start(1, 1);
		HexGrid grid = HexGrid.getInstance();
		Nation romans = game.players[0];
		Unit auxilia = (Unit) grid.getOccupant(12, 18), legion = (Unit) grid.getOccupant(13, 16);
		Region rome = (Region) grid.getCell(15, 17);
		// Only the auxilia sits in one of its owner's towns; the legion stays in the field as the
		// control case.
		grid.placeOccupant(auxilia, 15, 17); // in Rome
		auxilia.setHealth(1);
		auxilia.setMovesLeft(0);
		legion.setHealth(1);
		// A pending promotion takes the turn's moves: after the update the legion has 0 moves, the
		// flag is cleared and the unit is marked changed.
		legion.markPromotionPending();
		// This is Rome's gold before the turn; the update must add exactly getLevelValue to it.
		int gold = rome.getStrength();
		game.updateUnitsAndTowns();
		assertEquals(2, auxilia.getHealth());
		assertEquals(auxilia.getMaxMoves(), auxilia.getMovesLeft());
		assertEquals(1, legion.getHealth()); // out in the field
		assertEquals(0, legion.getMovesLeft());
		assertFalse(legion.isPromotionPending());
		assertTrue(legion.hasChanged());
		assertEquals(gold + rome.getLevelValue(), rome.getStrength());
		auxilia.setSelected(true); // a unit that fought this turn does not heal
		game.updateUnitsAndTowns();
		assertEquals(2, auxilia.getHealth());
		assertTrue(romans.getUnits().contains(auxilia));
	}
}
