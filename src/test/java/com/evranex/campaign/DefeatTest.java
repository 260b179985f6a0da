/*
 * Hands Rome to the Etruscans so that the Romans lose at the next end of turn, then follows the
 * defeat screens back to the start menu.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class DefeatTest {

	@Test public void aLostGameShowsTheWinnersMessageAndReturnsToTheMenuWithoutContinue() {
		GameSession game = Screen.startMap(1, 1, false);
		Nation romans = game.players[0], etruscans = game.players[1];
		Region rome = (Region) HexGrid.getInstance().getCell(15, 17);
		// The town leaves the Roman list, takes its new owner and joins the Etruscan list. These
		// are the same three steps as Maps.giveAllTowns, so the lists and the region agree.
		romans.removeTown(rome);
		rome.setOwner(etruscans);
		etruscans.addTown(rome);
		VictoryTest.endTurn();
		assertTrue(game.getPendingText(), game.getPendingText().startsWith("Pillage of Rome"));
		Screen.tapText("Close");
		Screen.waitFor(0, 2000);
		assertTrue(Screen.shows("Continue game"));
		// The default of 1 makes a missing key fail, so only a stored 0 passes.
		assertEquals(0, game.getPreferences().getInt("game_in_progress", 1));
		assertEquals(false, Screen.field(Screen.widgets().get(2), com.evranex.view.widgets.FrameButton.class, "clickable"));
		Screen.assertNoEatenException();
	}
}
