/*
 * Handles the server reply to the area list request for the address screen. On status "00" with
 * non-blank data, it parses the data array into Area objects and stores them in the activity's
 * communityAreas. Any other status toasts the server message. Transport errors and unparsable
 * replies toast a fallback error.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Area;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class AreaLoadCallback extends ApiCallback {

	final MyAddressActivity activity;
	AreaLoadCallback(MyAddressActivity activity, Context context, boolean isLoading) {
		super(context, isLoading);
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
				// A reply with no status field defaults to "01", so it takes the failure branch
				// rather than counting as success.
				String status = jsonObject.optString("status", "01");
				if (status.equals("00")) {
					// Blank data leaves the previous communityAreas untouched; a missing data key
					// makes getString throw, which ends in the catch below.
					if (!DeviceUtil.isNullText(jsonObject.getString("data"))) {
						activity.communityAreas = JSON.parseArray(jsonObject.getString("data"), Area.class);
					}
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MainThreadToast.showToast("系统异常");
		}
	}
	
}
