/*
 * Checks movement costs, passable terrain, path finding and the rules for passing occupied hexes.
 * Each test starts a campaign map with Maps.start, which fills the HexGrid singleton with terrain,
 * roads, rivers and units, and then picks units from fixed hexes. Cost comes from
 * GameSession.cost, paths from a PassRule instance and reach from a MovementRules instance. Path
 * costs are checked against the per-hex costs verified first.
 */
package com.evranex.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.HexGrid;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.Path;
import com.evranex.hexengine.model.path.PathNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paths, reach and pass rules on map 1 of campaign 1 (rows 18-20 near Rome: plains, then a river at (12,20)). */
@RunWith(RobolectricTestRunner.class)
public class MovementRulesTest {

	@Test public void costPerTerrainAndPassableTerrain() {
		GameSession game = Maps.start(1, 1);
		HexGrid grid = HexGrid.getInstance();
		// Cost for each terrain index 0 to 7. A road overrides terrain with 1 and a river with 8,
		// so those hexes are tested before the table. The 9999 entries sit at terrains 0 and 3,
		// which isTerrainPassable rejects below.
		int[] expected = {9999, 2, 10, 9999, 2, 4, 4, 4};
		boolean[] seen = new boolean[8];
		for (int r = 0; r < grid.getHeight(); r++)
			for (int c = 0; c < grid.getWidth(); c++) {
				int t = grid.getTerrain(c, r);
				if (grid.hasRoad(c, r)) assertEquals(1, game.cost(c, r));
				else if (grid.hasRiver(c, r)) assertEquals(8, game.cost(c, r));
				else if (t < 8) {
					assertEquals("terrain " + t, expected[t], game.cost(c, r));
					seen[t] = true;
				}
			}
		// Only terrains 1 and 3 must occur on this map; the other values are checked wherever they
		// happen to appear.
		assertTrue(seen[1] && seen[3]);
		Unit legion = (Unit) grid.getOccupant(13, 16), equestris = (Unit) grid.getOccupant(15, 18);
		// Passability depends on the unit as well as the terrain: terrain 2 lets the legion
		// through but not the equestris.
		assertTrue(MovementRules.isTerrainPassable(2, legion));
		assertFalse(MovementRules.isTerrainPassable(2, equestris));
		assertFalse(MovementRules.isTerrainPassable(3, legion));
		assertFalse(MovementRules.isTerrainPassable(0, null));
		assertTrue(MovementRules.isTerrainPassable(7, equestris));
	}

	@Test public void pathsGoAroundRiversAndStopAtImpassableOrSeparateLand() {
		GameSession game = Maps.start(1, 1);
		HexGrid grid = HexGrid.getInstance();
		Nation romans = game.players[0];
		Unit auxilia = (Unit) grid.getOccupant(12, 18);
		// Path length counts both end hexes, but the cost counts only entered hexes: one step to
		// (12,19) gives length 2 and cost 2, the cost of the plains hex.
		Path path = AlliedPassRule.getInstance().findPath(game, 12, 18, 12, 19, romans, auxilia);
		assertEquals(2, path.getLength());
		assertEquals(2, path.totalCost(game, 1));
		// The path across the river costs 2 + 8 = 10, more than the auxilia's 6 moves, so
		// canUnitReach refuses it and accepts the one-step path.
		Path river = AlliedPassRule.getInstance().findPath(game, 12, 18, 12, 20, romans, auxilia);
		assertEquals(10, river.totalCost(game, 1)); // plains 2 then the blocked river hex 8
		assertFalse(game.canUnitReach(auxilia, 12, 20, river));
		assertTrue(game.canUnitReach(auxilia, 12, 19, path));
		// the sea (terrain 3) at (2,18) is never entered; land of another value is never reached
		assertNull(AlliedPassRule.getInstance().findPath(game, 12, 18, 2, 18, romans, auxilia));
		// TerrainOnlyRule must find a path to the diagonal neighbour (11,19).
		assertNotNull(TerrainOnlyRule.getInstance().findPath(game, 12, 18, 11, 19, romans, auxilia));
	}

	@Test public void ownAndAlliedUnitsLetUnitsPassAndEnemiesBlock() {
		GameSession game = Maps.start(1, 2);
		HexGrid grid = HexGrid.getInstance();
		Nation romans = game.players[0];
		Unit legion = (Unit) grid.getOccupant(34, 34), etruscan = (Unit) grid.getOccupant(24, 39),
				senone = (Unit) grid.getOccupant(36, 2);
		// Map 2 makes the Romans allied with the Etruscans and at war with the Senones, as the
		// last assert confirms. All the owner-dependent checks pass 1 as the first argument; with
		// 3 at (20,20), even the allied rule refuses.
		PassRule allied = AlliedPassRule.getInstance(), enemy = EnemyPassRule.getInstance();
		assertTrue(allied.canPass(1, 34, 35, legion)); // own
		assertTrue(allied.canPass(1, 24, 39, legion)); // allied Etruscan
		assertFalse(allied.canPass(1, 36, 2, legion)); // Senones at war
		assertFalse(enemy.canPass(1, 34, 35, legion)); // the AI's rule: only others' units pass
		assertTrue(enemy.canPass(1, 36, 2, legion));
		assertFalse(allied.canPass(3, 20, 20, legion));
		assertTrue(romans.isAllied(etruscan.getOwner()) && romans.isEnemy(senone.getOwner()));
		// next to an enemy a unit may still leave with full moves, not after moving
		Unit auxilia = (Unit) grid.getOccupant(34, 35);
		// The Senone unit is moved onto each empty neighbour in turn and ends on the last one.
		// That is enough to put (34,35) next to an enemy.
		for (Object o : com.evranex.core.map.HexNeighbors.getNeighbors(new PathNode(34, 35)))
			if (grid.getOccupant(((PathNode) o).getColumn(), ((PathNode) o).getRow()) == null)
				grid.placeOccupant(senone, ((PathNode) o).getColumn(), ((PathNode) o).getRow());
		assertTrue(game.isAdjacentToEnemy(34, 35, romans));
		assertTrue(auxilia.canMoveAgain());
		// With fewer than the full moves, canMoveAgain turns false next to an enemy.
		auxilia.setMovesLeft(5);
		assertFalse(auxilia.canMoveAgain());
	}

	@Test public void reachGrowsWithRange() {
		GameSession game = Maps.start(1, 1);
		Unit auxilia = (Unit) HexGrid.getInstance().getOccupant(12, 18);
		MovementRules rule = new TerrainTypeRule();
		// Range 1 must give at least the six neighbours, and range 2 must give strictly more. No
		// result may lie beyond hex distance 2, so a search that ignores the range, or leaks past
		// it, fails.
		int one = rule.findReachable(12, 18, 1, game.players[0], auxilia).size();
		int two = rule.findReachable(12, 18, 2, game.players[0], auxilia).size();
		assertTrue(one >= 6 && two > one);
		for (Object o : rule.findReachable(12, 18, 2, game.players[0], auxilia))
			assertTrue(com.evranex.core.map.HexNeighbors.hexDistance(12, 18, ((PathNode) o).getColumn(), ((PathNode) o).getRow()) <= 2);
	}
}
