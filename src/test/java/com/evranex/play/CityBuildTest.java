/*
 * Opens the build screen for the Roman towns through the UI and checks town selection, the gold
 * shown, the prev and next walk, and building a unit. The helpers read the renderer's private
 * activeScreen field and, on it, each button's clickable flag. Every check therefore applies to
 * the screen currently shown. After one town is removed, the walk buttons must turn off.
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
import com.evranex.stubs.GameStart;
import com.evranex.view.MapRenderer;
import com.evranex.view.dialog.CityBuildScreen;
import com.evranex.view.widgets.FrameButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class CityBuildTest {

	/**
	 * The dialog on show is read from the renderer's private activeScreen field, so each call sees
	 * the current screen.
	 */
	private static Object screen() {
		return Screen.field(GameStart.renderer, MapRenderer.class, "activeScreen");
	}

	/**
	 * name is the CityBuildScreen field that holds the button; the button counts as enabled when
	 * its private clickable flag is set.
	 */
	private static boolean enabled(String name) {
		return (Boolean) Screen.field(Screen.field(screen(), CityBuildScreen.class, name), FrameButton.class, "clickable");
	}

	@Test public void aTownBuildsWhatItsGoldAllowsAndPrevNextWalkTheTowns() {
		GameSession game = Screen.startMap(1, 1, false);
		HexGrid grid = HexGrid.getInstance();
		Nation romans = game.players[0];
		Region rome = (Region) grid.getCell(15, 17), ostia = (Region) grid.getCell(9, 22);
		// a unit with full moves in a town: the city list offers the unit and the town
		Screen.place((Unit) grid.getOccupant(13, 16), 9, 22);
		// Tapping the occupied town opens the list in state 8 with both the unit and the town;
		// picking the town opens the build screen in state 6.
		Screen.tapHex(9, 22);
		assertEquals(8, game.getState());
		assertTrue(Screen.shows("Legion"));
		Screen.tapText("Ostia");
		assertEquals(6, game.getState());
		GameStart.frames(100);
		assertTrue(Screen.shows("12$970gp$666 gold available"));
		// Next goes from Ostia to Rome and Prev goes back, which covers both Roman towns.
		Screen.tapText("Next");
		assertTrue(Screen.shows("Rome"));
		assertTrue(Screen.shows("30$970gp$666 gold available"));
		Screen.tapText("Prev");
		assertTrue(Screen.shows("Ostia"));
		Screen.tapText("Next");

		Screen.tapText("Build unit");
		// Build stays off until a unit type is picked.
		assertFalse(enabled("buildButton"));
		// the label under the first icon picks that unit, as the icon does
		Screen.tap(((Object[]) Screen.field(screen(), CityBuildScreen.class, "unitLabels"))[0]);
		assertTrue(enabled("buildButton"));
		int type = (Integer) Screen.field(screen(), CityBuildScreen.class, "selectedUnit");
		int units = romans.getUnits().size();
		Screen.tapText("Build");
		assertEquals(1, game.getState());
		Unit built = (Unit) grid.getOccupant(15, 17);
		assertEquals(type, built.getTypeIndex());
		assertSame(romans, built.getOwner());
		assertEquals(units + 1, romans.getUnits().size());
		// The new unit appears on Rome's hex, and its cost comes off the town's 30 gold; a Legion,
		// costing 30, would leave 0.
		assertEquals(30 - Unit.getCost(type), rome.getStrength());

		// with one town left, Previous and Next are off
		romans.removeTown(ostia);
		// Tapping Rome now opens the build screen directly, in state 6.
		Screen.tapHex(15, 17);
		assertEquals(6, game.getState());
		GameStart.frames(100);
		assertFalse(enabled("prevButton"));
		assertFalse(enabled("nextButton"));
		Screen.assertNoEatenException();
	}
}
