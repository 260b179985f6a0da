/*
 * Checks startup. After launch, the renderer must hold a texture id for every tile and river
 * texture. The game starts in state 0 showing the title text, one tap reaches the start menu, and
 * a tap near the top edge returns to the title. The second test only checks that HexEngineActivity
 * survives a full Robolectric setup.
 */
package com.evranex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.hexengine.HexEngineActivity;
import com.evranex.stubs.GameStart;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class LaunchTest {

	@Test public void launchLoadsEveryTextureAndTapsReachTheStartMenuAndBack() {
		GameStart.launch();
		Set<Integer> ids = new HashSet<>();
		for (int id : MapRenderer.tileTextures) if (id > 0) ids.add(id);
		for (String name : new String[] {"riverTextures", "grayRiverTextures"})
			for (int id : (int[]) Screen.field(null, MapRenderer.class, name)) if (id > 0) ids.add(id);
		// This counts the distinct ids across all three arrays, so adding or removing a texture
		// changes it.
		assertEquals(89, ids.size());

		assertEquals(0, GameSession.getInstance().getState());
		assertTrue(Screen.shows("Tap to start"));
		GameStart.tap(400, 432);
		assertTrue(Screen.shows("New game"));
		assertTrue(Screen.shows("Continue game"));
		assertFalse(Screen.shows("Tap to start"));
		GameStart.tap(400, 20);
		assertTrue(Screen.shows("Tap to start"));
		Screen.assertNoEatenException();
	}

	@Test public void hexEngineActivityLaunches() {
		HexEngineActivity activity = Robolectric.buildActivity(HexEngineActivity.class).setup().get();
		assertFalse(activity.isFinishing());
	}
}
