/*
 * Cuts map 1 down to chosen units and runs the Etruscan strategy on the test thread. The first run
 * checks that a unit closes on the only Roman; the second, after a rigged set-up, checks that it
 * attacks.
 */
package com.evranex.core.ai.planner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.view.MapRenderer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Etruscan AI of map 1 playing a turn, as GameSession.playNextTurn starts it. */
@RunWith(RobolectricTestRunner.class)
public class TurnPlannerTest {

	private static GameSession game;

	/**
	 * Every other unit of the nation leaves both the grid and the nation's list. If no unit stands
	 * at (c, r), kept is null and all units are removed.
	 */
	private static Unit keepOnly(Nation nation, int c, int r) {
		HexGrid grid = HexGrid.getInstance();
		Unit kept = (Unit) grid.getOccupant(c, r);
		for (Object o : new ArrayList<Object>(nation.getUnits()))
			if (o != kept) {
				grid.removeOccupant((Unit) o);
				nation.removeUnit((Unit) o);
			}
		return kept;
	}

	private static void playEtruscanTurn() {
		// The Etruscans become the current player, and their view and their units and towns are
		// updated before the strategy runs.
		game.setCurrentPlayerIndex(1);
		game.updatePlayer(game.players[1]);
		game.updateUnitsAndTowns();
		game.players[1].getStrategy().run();
	}

	private static int nearestRoman(Unit unit) {
		// With no Roman units left, the result stays 9999.
		int best = 9999;
		for (Object o : game.players[0].getUnits())
			best = Math.min(best, HexNeighbors.hexDistance(unit.getColumn(), unit.getRow(), ((Unit) o).getColumn(), ((Unit) o).getRow()));
		return best;
	}

	@Test public void aUnitMovesTowardTheEnemyAndAttacksWhenTheOddsAllow() {
		// The static delays are set to 1 before the map starts, so the AI turns run with the
		// shortest waits.
		MapRenderer.aiMoveDelay = MapRenderer.aiPauseDelay = MapRenderer.aiAnimDelay = 1;
		game = Maps.start(1, 1);
		Unit horseman = keepOnly(game.players[1], 17, 7);
		Unit legion = keepOnly(game.players[0], 13, 16);
		int before = nearestRoman(horseman);
		playEtruscanTurn();
		assertTrue(before + " -> " + nearestRoman(horseman), nearestRoman(horseman) < before);

		// a weak Roman beside a stronger Etruscan with a friend at hand is attacked
		legion.setAttack(1);
		legion.setDefense(1);
		HexGrid grid = HexGrid.getInstance();
		grid.placeOccupant(horseman, 13, 15);
		// The new unit is placed the way BattleResolverTest adds units: position, then owner's
		// list, then grid registration.
		Unit swordsman = Unit.createByType(11, game.players[1]);
		swordsman.setAttack(50);
		swordsman.setPosition(12, 16);
		game.players[1].addUnit(swordsman);
		grid.registerOccupant(swordsman);
		playEtruscanTurn();
		assertNotNull(game.getBattleResult());
		// Any outcome a beaten defender can show counts: lost health, the mark a won skirmish
		// leaves, or death.
		assertTrue(legion.getHealth() < 3 || legion.isPromotionPending() || !legion.isAlive());
	}
}
