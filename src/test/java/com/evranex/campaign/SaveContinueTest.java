/*
 * Saves a changed game through save and menu, changes it further, then continues it from the menu.
 * The saved state must come back, not the later one.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.text.Unit;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class SaveContinueTest {

	@Test public void saveAndMenuThenContinueGameRestoresTheSavedGame() {
		GameSession game = Screen.startMap(1, 1, false);
		HexGrid grid = HexGrid.getInstance();
		Screen.tapHex(12, 18);
		Screen.tapHex(12, 19);
		((Unit) grid.getOccupant(13, 16)).setHealth(2);
		game.players[1].getTowns().remove(0); // one town fewer for the Etruscans
		String saved = Screen.snapshot();
		GameStart.tap(60, 358.6f);
		assertEquals(0, game.getState());
		assertEquals(1, game.getPreferences().getInt("game_in_progress", 0));

		Screen.place((Unit) grid.getOccupant(12, 19), 3, 3); // changes after the save are lost
		// The inequality shows that the later move really changed the game, so the final equality
		// can only come from loading the save.
		assertNotEquals(saved, Screen.snapshot());
		GameStart.frames(100);
		GameStart.tap(572, 108);
		Screen.waitFor(12, 20000);
		GameStart.tap(400, 420);
		assertEquals(1, game.getState());
		assertEquals(saved, Screen.snapshot());
		Screen.assertNoEatenException();
	}
}
