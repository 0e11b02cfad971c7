/*
 * Home screen: a DrawerLayout holds a side menu around a content area that initView fills with a
 * MainFrament. Taps on the menu entries, and on the home recovery button, go through onClick, and
 * each one starts another activity. initData runs a version check every time. It fetches the
 * user's info only when the app state reports a login. drawerOpen, which this class only reads,
 * decides whether the menu button opens or closes the drawer.
 */
package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.belvebex.cleanrecycling.activity.InviteActivity;
import com.belvebex.cleanrecycling.activity.MessageActivity;
import com.belvebex.cleanrecycling.activity.MyPointsActivity;
import com.belvebex.cleanrecycling.activity.OrderLIstActivity;
import com.belvebex.cleanrecycling.activity.PointsMallActivity;
import com.belvebex.cleanrecycling.activity.SelectRecoveryActivity;
import com.belvebex.cleanrecycling.activity.SetingActivity;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页：轮播图、预约回收入口和侧滑菜单
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private DrawerLayout drawerLayout;
	/* 标题栏，菜单打开时MainDrawerListener改变它的颜色 */
	View headerView;
	/**
	 * Only onClick reads this, to choose between closing and opening the drawer; it starts false,
	 * so the first tap on the menu button opens it.
	 */
	boolean drawerOpen = false;

	/**
	 * The extras are optional; a null Bundle starts the screen with none.
	 * overridePendingTransition has to come after startActivity so that the slide animation
	 * applies to this transition.
	 */
	public static void start(Activity from, Bundle args) {
		Intent intent = new Intent(from, MainActivity.class);
		if (args != null) {
			intent.putExtras(args);
		}
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	/**
	 * The home screen can be reached without a login; the only user-specific work, loadUserInfo,
	 * is guarded in initData.
	 */
	@Override
	public boolean needLogin() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initView(View view) {
		// Every id looked up here must exist in activity_main, or the cast or the
		// setOnClickListener call fails when the view is built.
		drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		// The listener gets this activity so it can reach fields such as headerView.
		drawerLayout.setDrawerListener(new MainDrawerListener(this));
		headerView = view.findViewById(R.id.header_layout);
		view.findViewById(R.id.menu_txt).setOnClickListener(this);
		view.findViewById(R.id.recovery_txt).setOnClickListener(this);
		view.findViewById(R.id.menu_recovery_txt).setOnClickListener(this);
		view.findViewById(R.id.menu_mall_txt).setOnClickListener(this);
		view.findViewById(R.id.menu_order_txt).setOnClickListener(this);
		view.findViewById(R.id.menu_points_txt).setOnClickListener(this);
		view.findViewById(R.id.menu_message_txt).setOnClickListener(this);
		view.findViewById(R.id.menu_invite_txt).setOnClickListener(this);
		view.findViewById(R.id.menu_setting_txt).setOnClickListener(this);
		// The banner fragment goes into content_layout inside the drawer's main area, so it sits
		// under the side menu.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content_layout, new MainFrament()).commit();
	}

	@Override
	public void initData(Context context) {
		// The version check runs on every start, whether or not anyone is logged in.
		checkVersion();
		// loadUserInfo reads the user id from MyApplication's user, so it is called only when the
		// app state reports a login.
		if (MyApplication.getInstance().getAppState().loggedIn) {
			loadUserInfo();
		}
	}

	/**
	 * 检查新版本，参数与设置页的版本检查相同
	 */
	private void checkVersion() {
		String url = AppConfig.baseUrl + "CheckVersion.do";
		Map<String, String> params = new HashMap<String, String>();
		// The same clientType and versionName pair is sent by the settings screen's check.
		params.put("clientType", "0");
		params.put("versionName", DeviceUtil.getVersionName());
		HttpClient.newUrlRequest().url(url).params(params).build()
				.execute(new UpdateCheckCallback(this, this, false));
	}

	private void loadUserInfo() {
		String url = AppConfig.baseUrl + "UserInfoQuery.do";
		Map<String, String> params = new HashMap<String, String>();
		// The user id is the only parameter; the reply is handled by UserInfoCallback.
		params.put("userId", MyApplication.getInstance().user.getUserId());
		HttpClient.newUrlRequest().url(url).params(params).build()
				.execute(new UserInfoCallback(this, this, false));
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onClick(View v) {
		// Ids with no case fall through and nothing happens.
		switch (v.getId()) {
		case R.id.menu_txt:
			if (drawerOpen) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
			break;
		// The home recovery button and the menu entry share a case, so both open
		// SelectRecoveryActivity with no arguments.
		case R.id.recovery_txt:
		case R.id.menu_recovery_txt:
			SelectRecoveryActivity.open(this, null);
			break;
		case R.id.menu_mall_txt:
			PointsMallActivity.start(this, null);
			break;
		case R.id.menu_order_txt:
			OrderLIstActivity.start(this, null);
			break;
		case R.id.menu_points_txt:
			MyPointsActivity.start(this, null);
			break;
		case R.id.menu_message_txt:
			MessageActivity.start(this, null);
			break;
		case R.id.menu_invite_txt:
			InviteActivity.start(this, null);
			break;
		case R.id.menu_setting_txt:
			SetingActivity.open(this, null);
			break;
		}
	}
}
