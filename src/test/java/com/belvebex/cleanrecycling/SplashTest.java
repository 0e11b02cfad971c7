/*
 * Checks the splash screen against the test server. While the server is up, it stores the banner
 * reply in the Banners preference and opens MainActivity only after its delay has passed. With the
 * server down, it still opens MainActivity and stores nothing.
 */
package com.belvebex.cleanrecycling;

import com.belvebex.cleanrecycling.global.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashTest extends ServerTest {

	@Test
	public void splashCachesBannersAndOpensMainAfterTheDelay() throws Exception {
		// Built without open, so no settle runs and the state just after the reply can be checked
		// before the delay ends.
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> splash.requestDone);
		// Once the request is done, finishing is allowed only if timeoutPassed is already set.
		assertFalse("opened before the delay", splash.isFinishing() && !splash.timeoutPassed);
		waitFor(() -> splash.isFinishing());
		next(splash, MainActivity.class);
		assertTrue(cachedBanners().contains("about.html"));
	}

	@Test
	public void splashOpensMainWhenTheServerIsDown() throws Exception {
		// Stopped before the splash opens, so its request fails from the start.
		server.stop();
		StartActivity splash = open(StartActivity.class, null);
		waitFor(() -> splash.isFinishing());
		next(splash, MainActivity.class);
		assertEquals("", cachedBanners());
	}

	private static String cachedBanners() {
		return MyApplication.getInstance().getPreferences().getValue("Banners", "");
	}
}
