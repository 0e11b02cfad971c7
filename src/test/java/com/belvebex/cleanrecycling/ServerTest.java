/*
 * Base class for the app tests: it runs the app under Robolectric, starts a local server before
 * each test and stops it after. The app reaches that server because the server's URLs are written
 * into AppConfig. Replies arrive on OkHttp threads and post their work to the main looper. For
 * that reason waitFor and settle alternate short sleeps with idling the looper, and the other
 * helpers build on open, next, click and text. Setup helpers post straight to the server with
 * their own client. They share userId, addressId and serial, so login or setUpUser must run before
 * addAddress or book.
 */
package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvebex.cleanrecycling.activity.RegisteredActivity;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started for each test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	/**
	 * A new server is started for each test; a test may stop it early to make requests fail.
	 */
	protected StubServer server;
	/** The user and the address that setUpUser made, for book. */
	protected String userId, addressId;
	/**
	 * Counter for book's serial numbers, so each booking in one test sends a different one.
	 */
	private int serial;
	/**
	 * A client of the tests' own, used by post to reach the server without going through the app.
	 */
	private final OkHttpClient http = new OkHttpClient();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port; its URLs are then written into AppConfig, so
		// the app talks to this server.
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
		// Up to 100 rounds of 50 ms, about five seconds, then one last check that fails the test
		// with "timed out".
		for (int i = 0; i < 100; i++) {
			// Idling runs the callbacks that the network threads have posted to the main thread.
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
		// A fixed wait of ten rounds of 50 ms with no condition, for requests that leave no single
		// state to poll.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// setup takes the activity through create, start and resume, which is where screens send
		// their first requests.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller.get();
	}

	/** Opens the screen that the activity started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// getNextStartedActivity removes the intent it returns, so a second call for the same
		// start gives null.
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
		// performClick returns false when the view has no click listener, so this also proves the
		// button is wired.
		assertTrue(view.performClick());
	}

	/** The text of the TextView with this id in a screen, dialog or view. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		// Throws if the id is missing or the view is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The latest toast, once the main looper has shown what was posted. */
	public static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result of a finished screen back to the one that started it. */
	public static void handBack(Activity to, Activity child) {
		assertTrue(child.isFinishing());
		// The child's own intent is passed along with its result code and data, so the parent
		// receives the result as if the system had delivered it.
		shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag over the view from one height to another: down pulls to refresh, up pulls to load more. */
	public static void drag(View view, float fromY, float toY) {
		// All events share one down time, and the ten moves are 10 ms apart. For example, dragging
		// from 0 to 300 moves through 30, 60 … 300, and the up event comes at 110 ms.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Logs in with an SMS code through the login screen, as a user does; returns the userId. */
	protected String login(String phone) throws Exception {
		RegisteredActivity screen = open(RegisteredActivity.class, null);
		type(screen, R.id.edittxt_phone, phone);
		// Resetting first means a toast from an earlier step cannot satisfy the wait below.
		ShadowToast.reset();
		click(screen, R.id.getCode);
		waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server, which knows what it sent to this phone.
		type(screen, R.id.edittxt_code, server.smsCode(phone));
		click(screen, R.id.login_layout);
		// After the login state flips, settle lets the requests that follow login finish before
		// the user is read.
		waitFor(() -> MyApplication.getInstance().getAppState().loggedIn);
		settle();
		return MyApplication.getInstance().user.getUserId();
	}

	/** Setup only: logs in and adds a served address to book at. */
	protected void setUpUser(String phone) throws Exception {
		userId = login(phone);
		addressId = addAddress("张三", phone, "西湖区", "桂花苑", "1幢101");
	}

	/** Setup only: adds an address of the user on the server and returns its id. */
	protected String addAddress(String name, String phone, String area, String community, String address) throws Exception {
		// Sends userId, so login must have set it first; returns the addressId from the reply.
		return post("IndividualListingsDetail", "postType", "00", "userId", userId, "name", name, "phone", phone,
				"area", area, "community", community, "address", address, "sex", "0").getString("addressId");
	}

	/** Setup only: books a pick-up of the items at the user's address and returns the order id. */
	protected String book(String items, String date) throws Exception {
		// Each call sends a new serial number, t0, t1 and so on, so two bookings in one test never
		// share one.
		return post("AppointmentRecovery", "userId", userId, "addressId", addressId, "recycledItems", items,
				"appointmentDate", date, "appointmentTime", "13:00-14:00", "remark", "放门口", "serialNumber", "t" + serial++)
				.getString("orderId");
	}

	/** Posts a form to an endpoint as the backend's other clients do and returns the reply, which must be a success. */
	protected JSONObject post(String endpoint, String... pairs) throws Exception {
		FormEncodingBuilder form = new FormEncodingBuilder();
		// Arguments come as alternating key and value; an odd count throws on the missing value.
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(pairs[i], pairs[i + 1]);
		}
		// The call is synchronous on the test thread, and the endpoint name is suffixed with .do
		// under the server's base URL.
		String body = http.newCall(new Request.Builder().url(server.baseUrl() + endpoint + ".do").post(form.build()).build())
				.execute().body().string();
		JSONObject reply = JSON.parseObject(body);
		// The whole body is the failure message, so a status other than "00" shows the server's
		// reply.
		assertEquals(body, "00", reply.getString("status"));
		return reply;
	}
}
