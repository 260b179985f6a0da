/*
 * Checks diplomacy, land ownership and fog of war for Nation. The first test builds two nations
 * directly and uses only the static GameSession relation calls. The other two start a campaign map
 * with Maps.start, which fills the shared HexGrid singleton and the game's players array. They
 * then read ownership from the grid and visibility from each nation's influence object. After a
 * town changes hands, the players and the map tiles are recomputed before the grid owner is read
 * again.
 */
package com.evranex.core.nation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.hexengine.model.path.PathNode;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NationRulesTest {

	@Test public void relationsChangeOnBothSides() {
		// Each relation call takes both nations and every assert checks both directions, so an
		// update that touched only one side would fail here.
		Nation a = new Nation(4), b = new Nation(4);
		GameSession.makeAlliance(a, b);
		assertTrue(a.isAllied(b) && b.isAllied(a));
		assertFalse(a.isEnemy(b));
		GameSession.declareWar(a, b); // war: the alliance ends on both sides
		assertTrue(a.isEnemy(b) && b.isEnemy(a));
		assertFalse(a.isAllied(b) || b.isAllied(a));
		GameSession.makePeace(a, b); // peace
		assertFalse(a.isEnemy(b) || b.isEnemy(a));
		// Breaking an alliance is checked apart from war, so it must clear the alliance on both
		// sides without going through declareWar.
		GameSession.makeAlliance(a, b);
		GameSession.breakAlliance(a, b);
		assertFalse(a.isAllied(b) || b.isAllied(a));
	}

	@Test public void townsAndUnitsSpreadInfluenceAndTheStrongestHoldsTheLand() {
		GameSession game = Maps.start(1, 1);
		HexGrid grid = HexGrid.getInstance();
		Nation romans = game.players[0], etruscans = game.players[1];
		// Rome (15,17) and Veii (12,12) are held by their owners, and so is the land beside them
		assertEquals(romans, grid.getOwner(15, 17));
		assertEquals(romans, grid.getOwner(15, 16));
		assertEquals(etruscans, grid.getOwner(12, 12));
		// Domination is held per nation: the Roman influence marks Rome's hex and the Etruscan one
		// does not.
		assertTrue(romans.getInfluence().isDominated(15, 17));
		assertFalse(etruscans.getInfluence().isDominated(15, 17));
		// far from everyone nobody holds the land
		assertEquals(null, grid.getOwner(0, 0));
		// the land goes over to the new owner of a town
		Region veii = (Region) grid.getCell(12, 12);
		// These three steps keep the town lists and the region's owner in step. updateAllPlayers
		// and then refreshMapTiles recompute influence and ownership before the grid is asked
		// again.
		etruscans.removeTown(veii);
		veii.setOwner(romans);
		romans.addTown(veii);
		game.updateAllPlayers();
		game.refreshMapTiles();
		assertEquals(romans, grid.getOwner(12, 12));
	}

	@Test public void fogShowsWhatTheNationHoldsKeepsWhatItSawAndAlliesShare() {
		GameSession game = Maps.start(1, 2);
		Nation romans = game.players[0], etruscans = game.players[1];
		Visibility fog = romans.getInfluence();
		// The highlight answers come from the last computeVisibility call, so it runs before the
		// first read and again after the war.
		fog.computeVisibility();
		assertTrue(fog.isHighlighted(33, 43)); // Rome
		assertTrue(fog.isHighlighted(19, 5)); // Clusium, seen through the Etruscan alliance
		assertTrue(etruscans.getInfluence().isDominated(19, 5));
		GameSession.declareWar(romans, etruscans); // war: the Etruscans no longer share
		fog.computeVisibility();
		assertFalse(fog.isHighlighted(19, 5));
		assertTrue(fog.isReachable(19, 5)); // seen before, now in the fog
		// the fog's range walks down each side column: from (4,5) two columns over it reaches (2,6) and (6,6)
		Collection<?> range = HexNeighbors.getNeighborsInRange(new PathNode(4, 5), 2);
		assertTrue(range.contains(new PathNode(2, 6)) && range.contains(new PathNode(6, 6)));
	}
}
