/*
 * Fills the address management list from the server. A "00" reply with non-blank data replaces the
 * activity's addresses list, which the delete listener and callback then use by row. The adapter
 * is then given that list. Other statuses toast the server message, and errors toast a fallback.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class MyAddressLoadCallback extends ApiCallback {

	final MyAddressActivity activity;
	MyAddressLoadCallback(MyAddressActivity activity, Context context) {
		super(context);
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
				String status = jsonObject.optString("status", "01");
				if (status.equals("00")) {
					// Blank data keeps the previous addresses list rather than clearing it.
					if (!DeviceUtil.isNullText(jsonObject.getString("data"))) {
						activity.addresses = JSON.parseArray(jsonObject.getString("data"), Address.class);
					}
					// This runs even when data was blank, so in that case the adapter is handed
					// the activity's existing list again.
					activity.addressAdapter.setAddresses(activity.addresses);
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}
	}

}
