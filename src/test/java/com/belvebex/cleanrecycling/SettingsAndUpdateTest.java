/*
 * Tests the settings screen and the update flow. These are the version, service details, page
 * links, dialing, feedback and logout, and then the update offer, its download and the decision to
 * install. The helpers work on Robolectric's package manager: the installed app's package info and
 * the archive info registered for an update file set the version and signatures the app compares.
 * offer and download find and drive the update dialog and the progress dialog that replaces it.
 * apk mirrors where the file should land, so tests can check that the file exists, what it
 * contains and the saved apkPath. Some tests call UpdateManager.checkUpdate directly with a map
 * built by update, skipping the server's version check.
 */
package com.belvebex.cleanrecycling;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belvebex.cleanrecycling.activity.FeedBackActivity;
import com.belvebex.cleanrecycling.activity.SetingActivity;
import com.belvebex.cleanrecycling.activity.UrlIntentDefault;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.User;
import com.belvebex.cleanrecycling.util2.PrefsStore;
import com.belvebex.cleanrecycling.util2.UpdateManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndUpdateTest extends ServerTest {

	/**
	 * Shadow of the app's package manager, used to change installed and archive package info.
	 */
	private static ShadowPackageManager packages() {
		return shadowOf(MyApplication.getInstance().getPackageManager());
	}

	private static PackageInfo app() {
		// The internal mutable info is used so that changes to it are what the app reads back.
		return packages().getInternalMutablePackageInfo(MyApplication.getInstance().getPackageName());
	}

	/** The update dialog showing now, or null. */
	private static Dialog offer() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The update button tells the offer apart from the progress dialog, which opens after it
		// and becomes the latest dialog.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_update_1) != null ? dialog : null;
	}

	/** Where the update file of this version goes: external storage when mounted, else the app's own files. */
	private static File apk(String version) {
		// Uses the same choice as the storage rule above, so tests flip it with ShadowEnvironment
		// to pick the folder.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : MyApplication.getInstance().getFilesDir();
		return new File(dir, "CleanRecycling_" + version + ".apk");
	}

	/** An update as the version checks hand it to UpdateManager. */
	private HashMap<String, String> update(String version, String type) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("version", version);
		info.put("description", "新版本");
		// Every test downloads the same served file, whatever version it is offered under; it is
		// saved under the offered version's name.
		info.put("url", server.apiUrl() + "/update/cleanrecycling-1.1.0.apk");
		info.put("update_type", type);
		info.put("flag", "1");
		return info;
	}

	/** Signs the installed app with one key and the update file of this version with the given one. */
	private static void sign(String version, Signature updateKey) {
		// The installed app always gets the same key, so only the update file's key decides
		// whether the signatures match.
		app().signatures = new Signature[] {new Signature("0a1b2c3d")};
		PackageInfo archive = new PackageInfo();
		archive.packageName = MyApplication.getInstance().getPackageName();
		archive.signatures = new Signature[] {updateKey};
		// The archive info is registered under the exact path the file will have, so the app's
		// signature check on the download finds it.
		packages().setPackageArchiveInfo(apk(version).getAbsolutePath(), archive);
	}

	/** Accepts the offer and waits for the download to end; returns the progress dialog. */
	private static Dialog download(Dialog offer) throws Exception {
		// Accepting closes the offer and opens the progress dialog, which closes by itself when
		// the download ends, showing full progress.
		assertTrue(offer.findViewById(R.id.btn_update_1).performClick());
		assertFalse(offer.isShowing());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		assertEquals("下载完成", text(progress, R.id.progress_title));
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
		return progress;
	}

	@Test
	public void settingsShowServiceAndOpenPages() throws Exception {
		login("13800000011");
		SetingActivity settings = open(SetingActivity.class, null);
		// The installed version and the service phone and hours are read by the screen on opening.
		assertEquals("当前版本V1.0.0", text(settings, R.id.version_name));
		assertEquals("400-000-0000", text(settings, R.id.txt_phone));
		assertEquals("8:30-19:00", text(settings, R.id.servicePeriod_txt));

		click(settings, R.id.userserves_txt);
		UrlIntentDefault protocol = next(settings, UrlIntentDefault.class);
		assertEquals(server.apiUrl() + "/client/protocol.html",
				shadowOf((WebView) protocol.findViewById(R.id.list_guanggao_detail)).getLastLoadedUrl());
		click(settings, R.id.about_txt);
		UrlIntentDefault about = next(settings, UrlIntentDefault.class);
		assertEquals(server.apiUrl() + "/client/about.html",
				shadowOf((WebView) about.findViewById(R.id.list_guanggao_detail)).getLastLoadedUrl());

		click(settings, R.id.call_txt);
		// Calling only opens the dialer with the service number; it places no call.
		Intent dial = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		click(settings, R.id.feedback_txt);
		next(settings, FeedBackActivity.class);
	}

	@Test
	public void logoutClearsLoginAndHidesEntry() throws Exception {
		login("13800000012");
		PrefsStore prefs = MyApplication.getInstance().getPreferences();
		// While logged in, the FIX_KEY preference holds the user's id.
		assertEquals(MyApplication.getInstance().user.getUserId(), prefs.getValue("FIX_KEY", ""));
		SetingActivity settings = open(SetingActivity.class, null);
		click(settings, R.id.login_out_txt);
		assertTrue(settings.isFinishing());
		assertFalse(MyApplication.getInstance().getAppState().loggedIn);
		assertFalse(new User(MyApplication.getInstance()).isLogin());
		// Logout empties FIX_KEY as well as the in-memory state and the stored user.
		assertEquals("", prefs.getValue("FIX_KEY", ""));

		SetingActivity again = open(SetingActivity.class, null);
		// A screen opened after logout hides the logout entry.
		assertEquals(View.GONE, again.findViewById(R.id.login_out_txt).getVisibility());
	}

	@Test
	public void versionCheckSaysUpToDateWhenNotOlder() throws Exception {
		// The installed version is raised to 1.1.0; the check then only toasts and offers nothing.
		app().versionName = "1.1.0";
		SetingActivity settings = open(SetingActivity.class, null);
		click(settings, R.id.version_layout);
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(offer());
	}

	@Test
	public void optionalUpdateCanWaitAndRefusesFileNotSignedLikeApp() throws Exception {
		// Storage is mounted, so the file would go to external storage, and the update key differs
		// from the app's.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sign("1.1.0", new Signature("5e6f7a8b"));
		SetingActivity settings = open(SetingActivity.class, null);
		click(settings, R.id.version_layout);
		waitFor(() -> offer() != null);
		Dialog first = offer();
		assertEquals("1. 积分商城上新\n2. 修复已知问题", text(first, R.id.tv_description));
		// Skipping closes the offer, and no file is downloaded.
		assertTrue(first.findViewById(R.id.btn_miss).performClick());
		assertFalse(first.isShowing());
		settle();
		assertFalse(apk("1.1.0").exists());

		click(settings, R.id.version_layout);
		waitFor(() -> offer() != null);
		// The second check is accepted. The file downloads but is not signed like the app, so the
		// prompt stays visible, no install starts, the file is gone and no apkPath is saved.
		Dialog progress = download(offer());
		assertEquals(View.VISIBLE, progress.findViewById(R.id.promptBtn).getVisibility());
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(apk("1.1.0").exists());
		assertEquals("", MyApplication.getInstance().getPreferences().getValue("apkPath", ""));
	}

	@Test
	public void failedDownloadSaysSoAndLeavesNoFile() throws Exception {
		SetingActivity settings = open(SetingActivity.class, null);
		// The map goes straight to UpdateManager, so the offer needs no version reply from the
		// server.
		new UpdateManager().checkUpdate(settings, update("1.1.0", "1"));
		settle();
		Dialog offer = offer();
		// The server stops after the offer is shown, so only the download fails.
		server.stop();
		assertTrue(offer.findViewById(R.id.btn_update_1).performClick());
		Dialog progress = ShadowDialog.getLatestDialog();
		// On failure the progress dialog stays open with its title changed, and no partial file is
		// left behind.
		waitFor(() -> "下载失败".equals(text(progress, R.id.progress_title)));
		assertTrue(progress.isShowing());
		assertFalse(apk("1.1.0").exists());
	}

	@Test
	public void forcedUpdateOffersNoWayOutAndInstallsFileSignedLikeApp() throws Exception {
		// default storage: not mounted, so the file goes to the app's own files
		sign("1.1.0", new Signature("0a1b2c3d"));

		SetingActivity settings = open(SetingActivity.class, null);
		// Update type 2 hides the skip button, so the offer cannot be dismissed.
		new UpdateManager().checkUpdate(settings, update("1.1.0", "2"));
		settle();
		Dialog offer = offer();
		assertEquals(View.GONE, offer.findViewById(R.id.btn_miss).getVisibility());
		Dialog progress = download(offer);
		// A file signed like the app is installed at once, so the prompt button is hidden.
		assertEquals(View.GONE, progress.findViewById(R.id.promptBtn).getVisibility());

		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk("1.1.0").getAbsolutePath(), install.getDataString());
		// The saved file must match the served file byte for byte, and its path is kept in
		// apkPath.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/update/cleanrecycling-1.1.0.apk")),
				Files.readAllBytes(apk("1.1.0").toPath()));
		assertEquals(apk("1.1.0").getAbsolutePath(), MyApplication.getInstance().getPreferences().getValue("apkPath", ""));
	}

	@Test
	public void newerUpdateIsDownloadedOverOlderLeftOverFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A one-byte file of an older version is left in place, and apkPath points to it.
		Files.write(apk("1.1.0").toPath(), new byte[] {1});
		MyApplication.getInstance().getPreferences().putValue("apkPath", apk("1.1.0").getAbsolutePath());
		sign("1.2.0", new Signature("0a1b2c3d"));
		SetingActivity settings = open(SetingActivity.class, null);
		new UpdateManager().checkUpdate(settings, update("1.2.0", "1"));
		settle();
		download(offer());
		// The install uses the new version's file, not the leftover one.
		assertEquals("file://" + apk("1.2.0").getAbsolutePath(), shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
