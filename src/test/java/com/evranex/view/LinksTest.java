/*
 * Checks that two start-menu buttons open outside pages. Each tap must start a view intent, the
 * first with a market URI and the second with an http URI. The intents are read from the
 * Robolectric shadow's queue of started activities.
 */
package com.evranex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class LinksTest {

	@Test public void checkForUpdatesAndBlogStartViewIntents() {
		GameActivity activity = GameStart.launch();
		GameStart.tap(400, 432);
		GameStart.tap(228, 396);
		// getNextStartedActivity removes the intent it returns, so the second read only sees what
		// the second tap started.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		GameStart.tap(572, 396);
		Intent blog = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, blog.getAction());
		assertEquals("http", blog.getData().getScheme());
	}
}
