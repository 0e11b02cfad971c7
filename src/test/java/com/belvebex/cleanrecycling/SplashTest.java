package com.belvebex.cleanrecycling;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ServerTest {

	@Test
	public void splashCachesBannersAndOpensMain() throws Exception {
		StartActivity splash = open(StartActivity.class, null);
		waitFor(() -> splash.isFinishing());
		MainActivity main = next(splash, MainActivity.class);
		assertTrue(com.belvebex.cleanrecycling.global.MyApplication.getInstance().getPreferences().getValue("Banners", "").contains("imageUrl"));
	}
}
