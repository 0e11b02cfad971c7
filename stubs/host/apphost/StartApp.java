/*
 * Stand-in for the device that would host the app: starts the stand-in server (stubs/server), points
 * AppConfig at it and runs the app under Robolectric from its launcher activity, as a phone's launcher
 * would, then prints what the main screen shows.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=apphost.StartApp
 */
package apphost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvebex.cleanrecycling.global.AppConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Unlike a phone, which starts every activity the app asks for and keeps its main thread running,
 * this host builds only the launcher activity and the first activity it starts. It also runs the
 * Robolectric main looper by hand: the splash gets up to ten seconds and the main screen three.
 * Replies that come back after that are never drawn or printed.
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		StubServer server = StubServer.start(0);
		System.out.println("Stand-in server at " + server.baseUrl());
		// statics set here don't reach Robolectric's sandbox: hand the addresses on as properties
		System.setProperty("app.baseUrl", server.baseUrl());
		System.setProperty("app.apiUrl", server.apiUrl());
		Result result = JUnitCore.runClasses(Device.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Device {

		@Test
		public void launch() throws Exception {
			AppConfig.baseUrl = System.getProperty("app.baseUrl");
			AppConfig.apiUrl = System.getProperty("app.apiUrl");
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
			System.out.println("Splash: " + launcher.getSimpleName());

			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			if (next == null) {
				throw new IllegalStateException("the splash opened no screen");
			}
			Class<? extends Activity> mainClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
			// let the main screen's requests come back
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Main screen: " + mainClass.getSimpleName());
			print(main.getWindow().getDecorView(), "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Dialog:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}

		private static void print(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
				System.out.println(indent + "[banners: " + ((ViewPager) view).getAdapter().getCount() + " pages]");
			} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(indent + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					print(group.getChildAt(i), indent);
				}
			}
		}
	}
}
