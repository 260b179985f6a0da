/*
 * Checks the settings screen: three toggles are tapped, nothing is stored until the screen is
 * closed, and closing writes three preferences. The session and renderer must then apply them, and
 * a new map checks the effect on ending a turn.
 */
package com.evranex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class SettingsTest {

	@Test public void closeStoresTheChoicesAndTheSessionAppliesThem() {
		GameStart.launch();
		GameSession game = GameSession.getInstance();
		GameStart.tap(400, 432);
		GameStart.tap(228, 300);
		assertEquals(10, game.getState());
		GameStart.tap(688, 69.6f);
		GameStart.tap(688, 165.6f);
		GameStart.tap(688, 261.6f);
		SharedPreferences prefs = game.getPreferences();
		// The key is still absent after the toggles are tapped, which shows that choices are only
		// written when the screen closes.
		assertFalse(prefs.contains("setting_ai_speed"));
		GameStart.tap(400, 420);
		assertEquals(0, game.getState());
		assertEquals(4, prefs.getInt("setting_ai_speed", 0));
		assertFalse(prefs.getBoolean("setting_confirm_battles", true));
		assertFalse(prefs.getBoolean("setting_confirm_end_turn", true));
		// The stored speed of 4 appears as an aiMoveDelay of 1, so the preference and the renderer
		// field use different scales.
		assertEquals(1, MapRenderer.aiMoveDelay);
		assertFalse(game.confirmBattles);

		// a new game now ends its turn without the confirm dialog
		Screen.startMap(1, 1, false);
		GameStart.tap(60, 438.2f);
		// Any of three states passes here, so the test does not fix what follows the end of the
		// turn. The status string is the failure message.
		assertEquals(GameStart.status(), true, game.getState() == 4 || game.getState() == 5 || game.getState() == 3);
	}
}
