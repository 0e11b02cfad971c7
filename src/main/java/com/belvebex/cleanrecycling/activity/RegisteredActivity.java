/*
 * Logs a user in with a phone number and an SMS code. Tapping the code button checks the number,
 * sends a code request, then disables the button behind a 60-second countdown with one-second
 * ticks. Tapping login checks the number, the code and sentPhone, then sends a login request. Both
 * requests go through sendRequest, which picks the endpoint and params from requestType, so each
 * click sets that field before calling it; responses go to RegisterCallback. loadUserInfo fetches
 * the profile of the user held by MyApplication.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.HashMap;
import java.util.Map;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
	EditText phoneInput;
	private EditText codeInput;
	TextView getCodeButton;
	/**
	 * Set true once a code request is sent and the countdown has started.
	 */
	boolean codeSent = false;
	int requestType = 0;
	String sentPhone;

	private VerifyCodeTimer countDownTimer;

	@Override
	public int getLayoutId() {
		return R.layout.activity_registered;
	}

	public static void start(Activity activity, Bundle extras) {
		Intent i = new Intent(activity, RegisteredActivity.class);
		if (null != extras) {
			i.putExtras(extras);
		}
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	@Override
	public void initView(View rootview) {
		initTitleBar();
		titleView.setText("登录");
		phoneInput = (EditText) rootview.findViewById(R.id.edittxt_phone);
		codeInput = (EditText) rootview.findViewById(R.id.edittxt_code);
		getCodeButton = (TextView) rootview.findViewById(R.id.getCode);

		rootview.findViewById(R.id.login_layout).setOnClickListener(this);
		rootview.findViewById(R.id.protocol_txt).setOnClickListener(this);
		// Disabled at start; VerifyCodeButtonWatcher, added in initData, watches the phone field.
		getCodeButton.setEnabled(false);

	}

	@Override
	public void initData(Context context) {
		phoneInput.addTextChangedListener(new VerifyCodeButtonWatcher(this));
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_layout:// 登录

			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				MainThreadToast.showToast("请输入手机号码");
				return;
			}

			// Only a minimum length of 11 is checked, so longer input still passes on to the
			// server.
			if (phoneInput.getText().toString().length() < 11) {
				MainThreadToast.showToast("请输入正确的手机号码");
				return;
			}

			if (TextUtils.isEmpty(codeInput.getText().toString())) {
				MainThreadToast.showToast("请输入验证码");
				return;
			}

			// Login is refused while sentPhone is empty.
			if (TextUtils.isEmpty(sentPhone)) {
				MainThreadToast.showToast("请成功获取验证码");
				return;
			}

			// sendRequest branches on requestType, so requestType must be set before each call.
			requestType = 1;
			if (currentActivity() != null)
				sendRequest(currentActivity());
			else
				sendRequest(this);

			break;

		case R.id.getCode:// 验证码

			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				MainThreadToast.showToast("请输入手机号码");
				return;
			}

			if (phoneInput.getText().toString().length() < 11) {
				MainThreadToast.showToast("请输入正确的手机号码");
				return;
			}

			requestType = 0;
			if (currentActivity() != null)
				sendRequest(currentActivity());
			else
				sendRequest(this);

			// The button is disabled and greyed out right after the request is sent, without
			// waiting for the response; the 60000 ms timer counts down in 1000 ms steps.
			getCodeButton.setText("重发60s");
			getCodeButton.setEnabled(false);
			getCodeButton.setTextColor(getResources().getColor(
					R.color.gray_light));
			getCodeButton.setBackgroundResource(R.drawable.yanzm_layout_pressed);

			countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L);
			countDownTimer.start();
			codeSent = true;
			break;

		case R.id.protocol_txt:

			Bundle bundle1 = new Bundle();
			// Opens the protocol page under AppConfig.apiUrl through UrlIntentDefault.
			bundle1.putString("url", AppConfig.apiUrl + "/client/protocol.html");

			if (currentActivity() != null)
				UrlIntentDefault.open(currentActivity(), bundle1);
			else
				UrlIntentDefault.open(RegisteredActivity.this, bundle1);
			break;

		default:
			break;
		}
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void releaseResources() {
		// Null until the first code request; this cancels a running countdown when the screen
		// releases its resources.
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	// requestType 为 0 时获取验证码，否则登录
	public void sendRequest(Context mContext) {
		String requestUrl;
		Map subParams = new HashMap();
		// 0 requests a code with phoneNo only. Any other value logs in on a different endpoint
		// with mobile, securityCode, a fixed os value and the device info.
		if (requestType == 0) {
			requestUrl = AppConfig.baseUrl + "GetsmsCode.do";
			subParams.put("phoneNo", phoneInput.getText().toString());
		} else {
			requestUrl = AppConfig.baseUrl + "LoginbyUser.do";
			subParams.put("mobile", phoneInput.getText().toString());
			subParams.put("securityCode", codeInput.getText().toString());
			subParams.put("os", "00");
			subParams.put("clientInfo", DeviceUtil.getDeviceInfo());
		}

		HttpClient.newGetRequest().url(requestUrl).params(subParams)
				.build().execute(new RegisterCallback(this, this, mContext));
	}

	@Override
	public boolean needLogin() {
		return false;
	}

	/**
	 * Reads user.getUserId() from MyApplication, so that user must be set before this is called;
	 * the response goes to ProfileRefreshCallback.
	 */
	final void loadUserInfo(Context mContext) {
		String requestUrl = AppConfig.baseUrl + "UserInfoQuery.do";
		Map params = new HashMap();

		params.put("userId", MyApplication.getInstance().user.getUserId());
		HttpClient.newUrlRequest().url(requestUrl).params(params).build()
				.execute(new ProfileRefreshCallback(this, this, false));

	}
}
