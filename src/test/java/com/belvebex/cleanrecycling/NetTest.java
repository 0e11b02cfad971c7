/*
 * Checks the request builders of HttpClient and the callback order of ApiCallback against the stub
 * server and a raw socket. Each test builds a request, runs it with a Recorder that logs every
 * callback, and waits until two events have been logged. It then checks that "after" comes before
 * the success or error, and that the loading dialog has closed. The `screen` field is a new
 * Activity made before every test, which the callback needs to host its dialog.
 */
package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.app.Dialog;

import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetTest extends ServerTest {
	private Activity screen;

	@Before
	public void openScreen() {
		// setup() takes the activity through create, start and resume, so it can show the
		// callback's dialog.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void replyComesAfterTheLoadingDialogCloses() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", "13800000001");
		Recorder callback = new Recorder(screen);
		// execute shows the loading dialog before it returns, which is why the dialog can be
		// fetched and checked at once without waiting.
		HttpClient.newUrlRequest().url(server.baseUrl() + "GetsmsCode.do").params(params).build().execute(callback);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> callback.events.size() == 2);
		// onAfter runs before onSuccess, and the success value is the reply body as a raw JSON
		// string.
		assertEquals(Arrays.asList("after", "success {\"status\":\"00\"}"), callback.events);
		assertFalse(loading.isShowing());
		// The server keeps a code for each phone number it was asked about, so a code here proves
		// the params reached it.
		assertTrue(server.smsCode("13800000001") != null);
	}

	@Test
	public void failuresReachOnErrorAfterTheLoadingDialogCloses() throws Exception {
		// An unknown endpoint still produces two events: "after", then the error carrying the
		// server's message.
		Recorder status = send(server.baseUrl() + "Missing.do");
		assertEquals(Arrays.asList("after", "error no such endpoint"), status.events);
		server.stop();
		Recorder refused = send(server.baseUrl() + "BannerList.do");
		assertEquals("after", refused.events.get(0));
		// With the server stopped the connection is refused. The exception message starts with
		// "Failed to connect".
		assertTrue(refused.events.get(1), refused.events.get(1).startsWith("error Failed to connect"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anErrorReplyThatBreaksOffStillReachesOnError() throws Exception {
		// Port 0, a backlog of 1 and the loopback address give one local socket whose port is read
		// below.
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket client = listener.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
				// Reads and drops request header lines up to the blank line that ends them, so the
				// reply is written only after the whole request was sent.
				while (!request.readLine().isEmpty()) { }
				// The header promises 100 bytes but only 6 follow. The socket then closes at the
				// end of the try block, so reading the body fails partway.
				client.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 100\r\n\r\nbroken".getBytes("UTF-8"));
			} catch (IOException e) {
			}
		}).start();
		Recorder broken = send("http://127.0.0.1:" + listener.getLocalPort() + "/BannerList.do");
		// send has already waited for both events, so closing the listener here cannot cut off the
		// exchange.
		listener.close();
		assertEquals("after", broken.events.get(0));
		assertTrue(broken.events.get(1), broken.events.get(1).startsWith("error "));
	}

	@Test
	public void getSendsParamsAsGivenAndNeedsNoCallback() throws Exception {
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The handler records any exception thrown on a background thread. Running with a null
		// callback could crash a worker thread, and that crash would not show in the test
		// otherwise. The app's own handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", "100001");
			// The test encodes the content itself. The server decodes once and must get the
			// original text back, so the GET builder must send params without encoding them again;
			// a second encoding would arrive as "%25…".
			params.put("content", URLEncoder.encode("旧衣服 & 纸箱?", "UTF-8"));
			HttpClient.newGetRequest().url(server.baseUrl() + "Feedback.do").params(params).build().execute(null);
			waitFor(() -> !server.feedback().isEmpty());
			// Letting queued work finish means a crash after the server already has the feedback
			// is still caught in crash[0].
			settle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(appHandler);
		}
		assertEquals(Arrays.asList("旧衣服 & 纸箱?"), server.feedback());
		assertNull(crash[0]);
	}

	/**
	 * Runs a bodiless URL request with a fresh Recorder and returns once both callbacks have been
	 * logged.
	 */
	private Recorder send(String url) throws Exception {
		Recorder callback = new Recorder(screen);
		HttpClient.newUrlRequest().url(url).build().execute(callback);
		waitFor(() -> callback.events.size() == 2);
		return callback;
	}

	/** Notes each call in order; the loading dialog shows while the request runs. */
	private static class Recorder extends ApiCallback {
		final List<String> events = new ArrayList<String>();

		Recorder(Activity activity) {
			super(activity);
		}

		@Override
		public void onAfter() {
			// super.onAfter() is kept because the base class closes the loading dialog there, as
			// the isShowing checks show. onError and onSuccess do not call super.
			super.onAfter();
			events.add("after");
		}

		@Override
		public void onError(Request request, Exception e) {
			events.add("error " + e.getMessage());
		}

		@Override
		public void onSuccess(Object response) {
			events.add("success " + response);
		}
	}
}
