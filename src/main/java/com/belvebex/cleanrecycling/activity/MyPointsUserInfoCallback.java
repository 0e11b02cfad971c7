/*
 * Applies the user-info reply for MyPointsActivity. On status "00" it copies mobile, integral,
 * consumer hotline and service period onto the user object held by MyApplication.getInstance(),
 * then shows integral in the activity's integral text. Other statuses, errors and bodies that are
 * not JSON only show a toast.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class MyPointsUserInfoCallback extends ApiCallback {

	/**
	 * Only its integralText view is used.
	 */
	MyPointsActivity activity;

	MyPointsUserInfoCallback(MyPointsActivity activity, Context context,
			boolean showLoading) {
		super(context, showLoading);
		this.activity = activity;
	}

	/**
	 * An error leaves both the stored user fields and the displayed integral unchanged.
	 */
	@Override
	public void onError(Request request, Exception e) {
		LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
		MainThreadToast.showToast(e == null ? "服务器错误" : e.getMessage());
	}

	@Override
	public void onSuccess(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String response) {
		LogUtil.logDebug("TAG", "onResponse , user = " + response);
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			if (obj != null) {
				String status = obj.optString("status", "01");
				if (status.equals("00")) {
					// Absent fields fall back to the given defaults, and integral falls back to
					// "0". A body that is not JSON ends in the catch, which shows a toast.
					MyApplication.getInstance().user
							.setPhoneNo(obj.optString("mobile"));
					MyApplication.getInstance()
							.user
							.setIntegral(obj.optString("integral", "0"));
					MyApplication
							.getInstance()
							.user
							.setConsumerHotline(
									obj.optString("consumerHotline",
											"0000-00000000"));
					MyApplication.getInstance().user
							.setServicePeriod(obj.optString("servicePeriod",
									"8:30-19:00"));
					// integral is read a second time with the same "0" default, so the stored
					// value and the displayed text agree.
					activity.integralText.setText(obj.optString("integral", "0"));
				} else {
					MainThreadToast.showToast(obj.optString("message", "系统异常"));
				}
			}

		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}
	}
}
