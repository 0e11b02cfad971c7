package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvebex.cleanrecycling.activity.RegisteredActivity;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started for each test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		AppConfig.baseUrl = server.baseUrl();
		AppConfig.apiUrl = server.apiUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; replies come back on OkHttp's threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	/** Lets every request that is under way come back. */
	public static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller.get();
	}

	/** Opens the screen that the activity started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + type.getSimpleName() + " but got " + intent,
				intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return open(type, intent);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
	}

	/** Logs in with an SMS code through the login screen, as a user does; returns the userId. */
	protected String login(String phone) throws Exception {
		RegisteredActivity screen = open(RegisteredActivity.class, null);
		type(screen, R.id.edittxt_phone, phone);
		click(screen, R.id.getCode);
		waitFor(() -> server.smsCode(phone) != null);
		type(screen, R.id.edittxt_code, server.smsCode(phone));
		click(screen, R.id.login_layout);
		waitFor(() -> MyApplication.getInstance().getAppState().loggedIn);
		settle();
		return MyApplication.getInstance().user.getUserId();
	}
}
