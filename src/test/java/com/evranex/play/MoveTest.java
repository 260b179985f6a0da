/*
 * Taps select the auxilia at (12,18). A tap across the river must leave it in place with all 6
 * moves. After it is selected again, a tap on the plains hex below must move it there and empty
 * its old hex.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evranex.Screen;
import com.evranex.core.MoveController;
import com.evranex.core.map.HexGrid;
import com.evranex.core.text.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class MoveTest {

	@Test public void aSelectedUnitMovesToAReachableHexOnly() {
		Screen.startMap(1, 1, false);
		HexGrid grid = HexGrid.getInstance();
		Unit auxilia = (Unit) grid.getOccupant(12, 18);
		Screen.tapHex(12, 18);
		assertSame(auxilia, MoveController.getInstance().getSelectedUnit());
		Screen.tapHex(12, 20); // across a river: 2 + 8 is more than its 6 moves
		assertEquals(18, auxilia.getRow());
		assertEquals(6, auxilia.getMovesLeft());
		Screen.tapHex(12, 18);
		Screen.tapHex(12, 19);
		assertSame(auxilia, grid.getOccupant(12, 19));
		assertEquals(null, grid.getOccupant(12, 18));
		// The auxilia's 6 moves minus the plains cost of 2 leave 4.
		assertEquals(4, auxilia.getMovesLeft());
		Screen.assertNoEatenException();
	}
}
