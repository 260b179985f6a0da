/*
 * Checks that the tooltip over another nation's empty territory names the relation to that nation.
 * tooltipOver scans rows, then columns, for the first hex owned by the given nation that has no
 * occupant, has no cell and is highlighted by the first player's influence. It taps that hex, runs
 * frames and reads the tooltip text out of the renderer by reflection. The test uses it once for
 * an ally and once for a nation at war.
 */
package com.evranex.play;

import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.nation.Nation;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.stubs.GameStart;
import com.evranex.view.MapRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class TooltipTest {

	private static String tooltipOver(Nation owner) {
		HexGrid grid = HexGrid.getInstance();
		Nation romans = GameSession.getInstance().players[0];
		for (int r = 0; r < grid.getHeight(); r++)
			for (int c = 0; c < grid.getWidth(); c++)
				if (grid.getOwner(c, r) == owner && grid.getOccupant(c, r) == null && grid.getCell(c, r) == null
						&& romans.getInfluence().isHighlighted(c, r)) {
					Screen.tapHex(c, r);
					// The frames give the renderer time to react to the tap before the field is
					// read. frames always draws at least one frame, even if the time has already
					// run out.
					GameStart.frames(100);
					return (String) Screen.field(Screen.field(GameStart.renderer, MapRenderer.class, "tooltipText"), TextWidget.class, "text");
				}
		throw new AssertionError("no such hex in view");
	}

	@Test public void territoryTooltipsTellAlliesFromEnemies() {
		GameSession game = Screen.startMap(1, 2, false);
		Nation etruscans = game.players[1], senones = game.players[2];
		game.setCurrentVisibility(true); // allies share what they see
		String allied = tooltipOver(etruscans);
		assertTrue(allied, allied.contains("ALLIED"));
		String war = tooltipOver(senones);
		assertTrue(war, war.contains("WAR"));
	}
}
