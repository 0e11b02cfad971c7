package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvebex.cleanrecycling.activity.LoginActivity;
import com.belvebex.cleanrecycling.activity.MyPointsActivity;
import com.belvebex.cleanrecycling.activity.RegisteredActivity;
import com.belvebex.cleanrecycling.activity.SetingActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {
	private static final String PHONE = "13800138000";
	private static final String OTHER = "13900139000";

	@Test
	public void smsCodeLogsInAndLoadsTheProfile() throws Exception {
		RegisteredActivity screen = open(RegisteredActivity.class, null);
		type(screen, R.id.edittxt_phone, PHONE);
		click(screen, R.id.getCode);
		assertEquals("重发60s", text(screen, R.id.getCode));
		assertFalse(screen.findViewById(R.id.getCode).isEnabled());
		waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重发59s", text(screen, R.id.getCode));

		type(screen, R.id.edittxt_code, server.smsCode(PHONE));
		click(screen, R.id.login_layout);
		User user = MyApplication.getInstance().user;
		waitFor(() -> "400-000-0000".equals(user.getConsumerHotline()));
		assertTrue(MyApplication.getInstance().getAppState().loggedIn);
		assertTrue(screen.isFinishing());
		assertNull(server.smsCode(PHONE));
		User stored = new User(MyApplication.getInstance());
		assertTrue(stored.isLogin());
		assertEquals(PHONE, stored.getPhoneNo());
		assertEquals("0", stored.getIntegral());
		assertFalse(stored.getUserId().isEmpty());
		assertEquals(stored.getUserId(), MyApplication.getInstance().getPreferences().getValue("FIX_KEY", ""));
	}

	@Test
	public void codeButtonComesBackAfterTheCountdown() throws Exception {
		RegisteredActivity screen = open(RegisteredActivity.class, null);
		assertFalse(screen.findViewById(R.id.getCode).isEnabled());
		type(screen, R.id.edittxt_phone, PHONE);
		assertTrue(screen.findViewById(R.id.getCode).isEnabled());
		click(screen, R.id.getCode);
		// as on a device, the timer's first tick runs a moment after the tap
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("重发29s", text(screen, R.id.getCode));
		assertFalse(screen.findViewById(R.id.getCode).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("获取验证码", text(screen, R.id.getCode));
		assertTrue(screen.findViewById(R.id.getCode).isEnabled());
	}

	@Test
	public void loginRefusesBadInput() throws Exception {
		RegisteredActivity screen = open(RegisteredActivity.class, null);
		refused(screen, R.id.login_layout, "请输入手机号码");
		type(screen, R.id.edittxt_phone, "1380013");
		refused(screen, R.id.getCode, "请输入正确的手机号码");
		assertEquals("获取验证码", text(screen, R.id.getCode));
		refused(screen, R.id.login_layout, "请输入正确的手机号码");
		type(screen, R.id.edittxt_phone, PHONE);
		refused(screen, R.id.login_layout, "请输入验证码");
		type(screen, R.id.edittxt_code, "123456");
		refused(screen, R.id.login_layout, "请成功获取验证码");
		assertNull(server.smsCode(PHONE));

		click(screen, R.id.getCode);
		waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		String code = server.smsCode(PHONE);
		type(screen, R.id.edittxt_code, code.equals("000000") ? "111111" : "000000");
		click(screen, R.id.login_layout);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(MyApplication.getInstance().getAppState().loggedIn);
		assertFalse(screen.isFinishing());
		assertEquals(code, server.smsCode(PHONE));
	}

	@Test
	public void gateSendsANewUserToSmsLogin() throws Exception {
		MyPointsActivity points = open(MyPointsActivity.class, null);
		assertTrue(points.isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		next(points, RegisteredActivity.class);

		LoginActivity oneTap = open(LoginActivity.class, null);
		assertTrue(oneTap.isFinishing());
		next(oneTap, RegisteredActivity.class);
	}

	@Test
	public void knownNumberLogsInWithOneTap() throws Exception {
		login(PHONE);
		logOut();
		MyPointsActivity points = open(MyPointsActivity.class, null);
		assertTrue(points.isFinishing());
		LoginActivity oneTap = next(points, LoginActivity.class);
		assertEquals(PHONE, text(oneTap, R.id.user_mobile));
		click(oneTap, R.id.login_layout);
		assertTrue(oneTap.isFinishing());
		assertTrue(MyApplication.getInstance().getAppState().loggedIn);
		assertTrue(new User(MyApplication.getInstance()).isLogin());
		assertFalse(open(MyPointsActivity.class, null).isFinishing());
	}

	@Test
	public void changeUserLogsInAnotherNumber() throws Exception {
		String first = login(PHONE);
		logOut();
		LoginActivity oneTap = open(LoginActivity.class, null);
		click(oneTap, R.id.change_user);
		Intent intent = shadowOf(oneTap).getNextStartedActivity();
		assertEquals(RegisteredActivity.class.getName(), intent.getComponent().getClassName());
		assertNotEquals(first, login(OTHER));
		assertTrue(oneTap.isFinishing());
		assertEquals(OTHER, MyApplication.getInstance().user.getPhoneNo());
	}

	private void logOut() throws Exception {
		click(open(SetingActivity.class, null), R.id.login_out_txt);
		assertFalse(MyApplication.getInstance().getAppState().loggedIn);
	}

	private static void refused(Activity screen, int button, String message) {
		ShadowToast.reset();
		click(screen, button);
		assertEquals(message, toast());
	}
}
