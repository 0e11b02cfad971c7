/*
 * Handles the server reply to a cancel-appointment request sent by CancelAppointmentClickListener.
 * On status "00" it shows a success toast, reloads the order detail through the listener's
 * activity and sets that activity's hasChanged flag. Any other status, a network error or a body
 * that is not JSON only shows a toast.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class CancelAppointmentCallback extends ApiCallback {

	/**
	 * Kept only to reach the detail activity as listener.activity.
	 */
	CancelAppointmentClickListener listener;

	CancelAppointmentCallback(CancelAppointmentClickListener listener,
			Context context) {
		super(context);
		this.listener = listener;
	}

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
				// A missing status reads as "01", so only an explicit "00" counts as success.
				String status = obj.optString("status", "01");
				if (status.equals("00")) {
					MainThreadToast.showToast("取消预约成功");
					// The reload uses currentActivity() as its context when that is non-null, else
					// the detail activity itself.
					if (listener.activity.currentActivity() != null) {
						listener.activity.loadOrderDetail(listener.activity
								.currentActivity());
					} else {
						listener.activity.loadOrderDetail(
								listener.activity);
					}
					listener.activity.hasChanged = true;
				} else {
					MainThreadToast.showToast(obj.optString("message", "系统异常"));
				}
			}

		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}
	}

}
