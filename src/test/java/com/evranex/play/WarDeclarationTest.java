/*
 * Checks the prompt that stands in front of an attack on an ally. A legion is placed beside an
 * allied spearman, and the first attack attempt is cancelled, which must leave both nations
 * allied. The second attempt is confirmed, which must make each nation an enemy of the other with
 * neither allied. The game then moves on to a screen naming the Spearman, which is cancelled as
 * well.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.PathNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class WarDeclarationTest {

	@Test public void attackingAnAllyAsksFirstAndAttackDeclaresWarOnBothSides() {
		GameSession game = Screen.startMap(1, 2, false);
		HexGrid grid = HexGrid.getInstance();
		Nation romans = game.players[0], etruscans = game.players[1];
		assertTrue(romans.isAllied(etruscans));
		Unit spearman = (Unit) grid.getOccupant(24, 39), legion = (Unit) grid.getOccupant(34, 34);
		PathNode free = null;
		// Keeps the last neighbour of the spearman's hex that has no unit, has no cell and is
		// passable. If no neighbour qualifies, free stays null and the place call below throws.
		for (Object o : HexNeighbors.getNeighbors(new PathNode(24, 39)))
			if (grid.getOccupant(((PathNode) o).getColumn(), ((PathNode) o).getRow()) == null
					&& grid.getCell(((PathNode) o).getColumn(), ((PathNode) o).getRow()) == null
					&& grid.isPassable(((PathNode) o).getColumn(), ((PathNode) o).getRow())) free = (PathNode) o;
		// With the legion next to the spearman, tapping the legion's hex and then the spearman's
		// hex aims the attack.
		Screen.place(legion, free.getColumn(), free.getRow());

		Screen.tapHex(free.getColumn(), free.getRow());
		Screen.tapHex(24, 39);
		assertEquals(9, game.getState());
		assertTrue(Screen.shows("our allies"));
		Screen.tapText("Cancel");
		// Both directions are checked, so an alliance changed on only one side would fail here.
		assertTrue(romans.isAllied(etruscans) && etruscans.isAllied(romans));
		assertFalse(romans.isEnemy(etruscans));

		// The selection and target taps are repeated for the attempt that will be confirmed.
		Screen.tapHex(free.getColumn(), free.getRow());
		Screen.tapHex(24, 39);
		Screen.tapText("Attack!");
		// The declaration must be symmetric: each nation now sees the other as an enemy.
		assertTrue(romans.isEnemy(etruscans) && etruscans.isEnemy(romans));
		assertFalse(romans.isAllied(etruscans) || etruscans.isAllied(romans));
		assertEquals(2, game.getState());
		assertTrue(Screen.shows("Spearman"));
		Screen.tapText("Cancel");
		assertEquals(3, spearman.getHealth());
		Screen.assertNoEatenException();
	}
}
