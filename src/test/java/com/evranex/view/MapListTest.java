/*
 * Checks that the map list unlocks maps from the stored campaign progress. With 2 saved as the
 * highest scenario won, map 3 is listed by name and maps 4 to 8 show as ???. Tapping map 4 leaves
 * the state at 0, and tapping map 3 starts scenario 3.
 */
package com.evranex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class MapListTest {

	@Test public void mapsAboveTheStoredScoreAreLockedAndCannotStart() {
		GameStart.launch();
		GameSession game = GameSession.getInstance();
		game.getPreferences().edit().putInt("highest_scenario_won_campaign_1", 2).commit();
		// The value is committed and then reloaded, so the session holds it before the menus are
		// opened.
		game.loadSettings();
		GameStart.tap(400, 432);
		GameStart.tap(228, 108);
		GameStart.tap(660, 60);
		assertTrue(Screen.texts().toString(), Screen.shows("3. "));
		assertTrue(Screen.shows("4. ???"));
		assertTrue(Screen.shows("8. ???"));
		// "3. " is also the start of "3. ???", so this negative check is what proves map 3 is not
		// shown as locked.
		assertTrue(!Screen.shows("3. ???"));
		GameStart.tap(216, 319.2f); // map 4, locked
		GameStart.frames(300);
		assertEquals(0, game.getState());
		GameStart.tap(216, 237.6f); // map 3, open
		Screen.waitFor(12, 20000);
		assertEquals(3, game.getScenario());
	}
}
