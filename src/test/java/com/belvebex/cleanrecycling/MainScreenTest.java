/*
 * Drives MainActivity under Robolectric against the stub server kept by ServerTest. The tests
 * cover the sliding banner pager, the retry from cached banners after a failed fetch, the drawer
 * tinting the header, and menu entries that start screens which then send a user with no login to
 * RegisteredActivity. Timed UI work only runs when the tests push the main looper forward or draw
 * frames. Results are read from the intents that shadowOf records. The tests share the `server`
 * field and AppConfig.baseUrl with the base class, so a test that starts a new server must point
 * baseUrl at it.
 */
package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvebex.cleanrecycling.activity.InviteActivity;
import com.belvebex.cleanrecycling.activity.MessageActivity;
import com.belvebex.cleanrecycling.activity.MyPointsActivity;
import com.belvebex.cleanrecycling.activity.OrderLIstActivity;
import com.belvebex.cleanrecycling.activity.PointsMallActivity;
import com.belvebex.cleanrecycling.activity.RegisteredActivity;
import com.belvebex.cleanrecycling.activity.SelectRecoveryActivity;
import com.belvebex.cleanrecycling.activity.SetingActivity;
import com.belvebex.cleanrecycling.activity.UrlIntentDefault;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ServerTest {

	@Test
	public void mainShowsSlidingBannersAndOffersTheUpdate() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.banner_viewpager);
		// Two pages come from the stub server, and the loading view is already hidden, so the
		// banners have arrived by the time open returns.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.banner_loading).getVisibility());
		// Each pass pushes the looper forward by exactly one slide interval. With two pages the
		// pager goes 0→1→0→1→0, so the recorded pages {1, 0, 1, 0} check both the step forward and
		// the wrap back to the first page.
		int[] pages = new int[4];
		for (int i = 0; i < pages.length; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.slideInterval));
			pages[i] = pager.getCurrentItem();
		}
		assertArrayEquals(new int[] {1, 0, 1, 0}, pages);
		// The banner's content URL is loaded in UrlIntentDefault with apiUrl in front of it, which
		// is why the expected extra is apiUrl plus "/client/about.html".
		pager.getChildAt(0).findViewById(R.id.image).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(UrlIntentDefault.class.getName(), page.getComponent().getClassName());
		assertEquals(server.apiUrl() + "/client/about.html", page.getStringExtra("url"));

		// Opening the main screen also showed the update dialog, because the installed version is
		// older than the one the server offers.
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("1. 积分商城上新\n2. 修复已知问题", ((TextView) update.findViewById(R.id.tv_description)).getText().toString());
		update.dismiss();
		// The count is taken before the second open, so any new update dialog from that open would
		// raise it and fail the assertion below.
		int shown = ShadowDialog.getShownDialogs().size();
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// Changing versionName in place on the shadow package info makes the app see "1.1.0" as
		// its own version. The assertion message calls this the latest version.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "1.1.0";
		open(MainActivity.class, null);
		assertEquals("no update offered to the latest version", shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void bannersShowTheCacheAndRetryAfterAnError() throws Exception {
		// One cached banner with an empty contentUrl is stored under "Banners". The server is then
		// stopped, so the fetch fails and the pager can only show the cache, giving one page plus
		// the error view.
		MyApplication.getInstance().getPreferences().putValue("Banners", "[{\"imageUrl\":\"/images/banner.png\",\"contentUrl\":\"\"}]");
		server.stop();
		MainActivity main = open(MainActivity.class, null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.banner_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.banner_error).getVisibility());
		// Port 0 picks any free port, so the new server can have a new address. Without resetting
		// baseUrl, the retry would still hit the stopped server.
		server = StubServer.start(0);
		AppConfig.baseUrl = server.baseUrl();
		click(main, R.id.banner_error);
		// Clicking the error view starts a new fetch. The count moves from the cached 1 to the
		// server's 2 only once that fetch has landed.
		waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals(View.GONE, main.findViewById(R.id.banner_error).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.banner_loading).getVisibility());
	}

	@Test
	public void menuOpensAndClosesTheDrawerAndTintsTheHeader() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.menu_txt);
		// The header tint follows the drawer's slide, so the frames must be drawn before the
		// colour is read. Opening gives c_d2efbf, and the second click closes the drawer back to
		// default_green.
		animate(main);
		assertEquals(main.getResources().getColor(R.color.c_d2efbf), headerColor(main));
		click(main, R.id.menu_txt);
		animate(main);
		assertEquals(main.getResources().getColor(R.color.default_green), headerColor(main));
	}

	@Test
	public void entriesOpenTheirScreensBehindTheLogin() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		// entries[i] opens screens[i]. The recovery entry appears twice, once on the main screen
		// and once in the menu, and both lead to SelectRecoveryActivity.
		int[] entries = {R.id.recovery_txt, R.id.menu_recovery_txt, R.id.menu_mall_txt, R.id.menu_order_txt,
				R.id.menu_points_txt, R.id.menu_message_txt, R.id.menu_invite_txt, R.id.menu_setting_txt};
		Class<?>[] screens = {SelectRecoveryActivity.class, SelectRecoveryActivity.class, PointsMallActivity.class,
				OrderLIstActivity.class, MyPointsActivity.class, MessageActivity.class, InviteActivity.class, SetingActivity.class};
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// The target screen is built from the captured intent so its own onCreate runs. No
			// user is set up in this test.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).create().get();
			Intent gate = shadowOf(screen).getNextStartedActivity();
			// Only InviteActivity and SetingActivity stay open. Every other screen finishes and
			// starts RegisteredActivity.
			boolean open = screens[i] == InviteActivity.class || screens[i] == SetingActivity.class;
			assertEquals(screens[i].getSimpleName(), open, !screen.isFinishing());
			// A missing gate intent is mapped to null, so screens that start nothing compare equal
			// to the expected null.
			assertEquals(screens[i].getSimpleName(), open ? null : RegisteredActivity.class.getName(),
					gate == null ? null : gate.getComponent().getClassName());
		}
	}

	/** Draws the window frame by frame so the drawer's slide runs to its end. */
	private static void animate(Activity activity) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// 60 frames of 20 ms each advance the looper by 1200 ms. Drawing into a 480×800 ARGB
		// bitmap after each step is what moves the slide forward frame by frame.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	private static int headerColor(MainActivity main) {
		// The cast assumes the header background is a plain ColorDrawable. Any other background
		// type throws ClassCastException here.
		return ((ColorDrawable) main.findViewById(R.id.header_layout).getBackground()).getColor();
	}
}
