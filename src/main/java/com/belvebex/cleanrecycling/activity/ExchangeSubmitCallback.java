/*
 * Handles the reply to an exchange submission. The action layout that the confirm listener
 * disabled is re-enabled on error and on every reply. Status "00" toasts success and opens
 * MyPointsActivity with fromType 1. Status "10" reports a duplicate order, and any other status
 * toasts the server message.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.os.Bundle;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class ExchangeSubmitCallback extends ApiCallback {

	final CommodityexchangeActivity activity;
	ExchangeSubmitCallback(CommodityexchangeActivity activity , Context mContext) {
		super(mContext);
		this.activity = activity;
	}
	
	@Override
	public void onError(Request request, Exception exception) {
		LogUtil.logDebug("TAG", "onError , e = " + (exception == null ? null : exception.getMessage()));
		MainThreadToast.showToast(exception == null ? "服务器错误" : exception.getMessage());
		activity.actionLayout.setEnabled(true);
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}

	public void handleResponse(String response){
		// Re-enabled before parsing, so a malformed reply that throws below cannot leave the
		// button stuck disabled.
		activity.actionLayout.setEnabled(true);
		LogUtil.logDebug("TAG", "onResponse , user = " + response);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if(jsonObject != null){
				String status = jsonObject.optString("status", "01");
				if (status.equals("00")) {
					MainThreadToast.showToast("提交成功");
					Bundle bundle = new Bundle();
			    	bundle.putInt("fromType", 1);
			    	// Starts the points screen from the current foreground activity when there is
			    	// one, otherwise from this activity.
			    	if (activity.currentActivity() != null) {
			    		MyPointsActivity.start(activity.currentActivity(), bundle);
			    	} else {
			    		MyPointsActivity.start(activity, bundle);
			    	}
				} else if (status.equals("10")) {
					MainThreadToast.showToast("重复提交订单");
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}
	}
}
