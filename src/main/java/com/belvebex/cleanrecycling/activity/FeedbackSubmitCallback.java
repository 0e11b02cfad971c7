/*
 * Handles the reply to a feedback submission. Status "00" toasts success and closes the feedback
 * screen with its exit animation. Any other status toasts the server message or a fallback.
 * Network errors and unparsable replies only toast and leave the screen open, so the user can
 * submit again.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class FeedbackSubmitCallback extends ApiCallback {
	final FeedBackActivity activity;
	FeedbackSubmitCallback(FeedBackActivity activity , Context mContext) {
		super(mContext);
		this.activity = activity;
	}
	
	@Override
	public void onError(Request request, Exception exception) {
		LogUtil.logDebug("TAG", "onError , e = " + (exception == null ? null : exception.getMessage()));
		MainThreadToast.showToast(exception == null ? "服务器错误" : exception.getMessage());
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}

	public void handleResponse(String response){
		LogUtil.logDebug("TAG", "onResponse , user = " + response);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if(jsonObject != null){
				// Because a missing status defaults to "01", only an explicit "00" closes the
				// screen.
				String status = jsonObject.optString("status", "01");
				if (status.equals("00")) {
					MainThreadToast.showToast("提交成功");
					activity.finishWithAnimation();
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}
	}
}
