/*
 * Sets up the session and runs ResumeGameTask on the calling thread to load a map. It can also
 * move towns between nations the way a conquest would.
 */
package com.evranex.core;

import com.evranex.core.map.HexGrid;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/** Starts a map as the game's own task does, without the screens. */
public final class Maps {

	private Maps() {}

	public static GameSession start(int campaign, int map) {
		GameSession game = GameSession.getInstance();
		game.setPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("rules", 0));
		game.map = HexGrid.getInstance();
		new ResumeGameTask(game, campaign, map, false).run();
		return game;
	}

	public static void giveAllTowns(Nation from, Nation to) {
		// The loop walks a copy because removeTown changes the nation's own list while the loop
		// runs.
		for (Object o : new ArrayList<Object>(from.getTowns())) {
			from.removeTown((Region) o);
			((Region) o).setOwner(to);
			to.addTown((Region) o);
		}
	}
}
