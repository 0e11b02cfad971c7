/*
 * Handles the reply to submitting an order evaluation. On status "00" it shows a success toast,
 * reloads the order detail and sets the activity's hasChanged flag. Any other status, an error or
 * a body that is not JSON only shows a toast.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class OrderEvaluateCallback extends ApiCallback {

	/**
	 * Unlike the cancel and change replies, this callback holds the detail activity directly
	 * rather than a listener.
	 */
	OdreDetailActivity activity;

	OrderEvaluateCallback(OdreDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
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
				String status = obj.optString("status", "01");
				if (status.equals("00")) {
					MainThreadToast.showToast("评价成功");
					// The reload context is currentActivity() when non-null, else the activity.
					if (activity.currentActivity() != null) {
						activity.loadOrderDetail(activity
								.currentActivity());
					} else {
						activity
								.loadOrderDetail(activity);
					}
					activity.hasChanged = true;
				} else {
					MainThreadToast.showToast(obj.optString("message", "系统异常"));
				}
			}

		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}
	}

}
