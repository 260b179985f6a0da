/*
 * Moves a legion into the Etruscan town at (17,8) through the UI and checks the conquest. The town
 * must change owner and lists and drop one level, and the grid must show the new owner once the
 * report is closed. The losing side may gain a resistance unit. The Etruscans also get a report
 * item.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class CaptureTest {

	@Test public void movingIntoAnEnemyTownConquersItAndRaisesResistance() {
		GameSession game = Screen.startMap(1, 1, false);
		HexGrid grid = HexGrid.getInstance();
		Nation romans = game.players[0], etruscans = game.players[1];
		Region capena = (Region) grid.getCell(17, 8);
		// Capena starts at level 3 and must fall to 2 when captured.
		assertEquals(3, capena.getLevel());
		int etruscanUnits = etruscans.getUnits().size();
		Unit legion = (Unit) grid.getOccupant(17, 16);
		Screen.place(legion, 17, 9);
		Screen.tapHex(17, 9);
		Screen.tapHex(17, 8);
		Screen.waitFor(3, 2000);
		assertTrue(game.getPendingText(), game.getPendingText().contains("Capena$666 was conquered by"));
		assertSame(legion, grid.getOccupant(17, 8));
		assertSame(romans, capena.getOwner());
		assertTrue(romans.getTowns().contains(capena));
		assertFalse(etruscans.getTowns().contains(capena));
		assertEquals(2, capena.getLevel());
		// level 3 gives one fighter, where a free hex is found for it
		if (game.getPendingText().contains("resistance")) assertEquals(etruscanUnits + 1, etruscans.getUnits().size());
		else assertEquals(etruscanUnits, etruscans.getUnits().size());
		Screen.tapText("Close");
		assertEquals(1, game.getState());
		// Once the dialog closes, ownership on the grid must agree with the region's new owner.
		assertSame(romans, grid.getOwner(17, 8));
		assertTrue(etruscans.hasItems()); // the conquest is news in the Etruscan report
		Screen.assertNoEatenException();
	}
}
