/*
 * Turns the server's reply to an add-address request into feedback for AddAdressActivity. A
 * transport error or any status other than "00" ends in a toast. On "00" the returned addressId is
 * written into the activity's address, which goes back to the caller as the "address" extra with
 * RESULT_OK before the page closes. Any exception while parsing shows a generic toast.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

/**
 * 添加地址回调
 */
class AddAddressCallback extends ApiCallback {

	final AddAdressActivity activity;

	AddAddressCallback(AddAdressActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onError(Request request, Exception e) {
		LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
		// Fallback text, used only when no exception object arrives.
		String message = "服务器错误";
		if (e != null) {
			message = e.getMessage();

		} 
		MainThreadToast.showToast(message);
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String response) {
		LogUtil.logDebug("TAG", "onResponse , user = " + response);
		try {
			JSONObject object = new JSONObject(response);
			if (object != null) {
				// A reply without a status defaults to "01" and so takes the failure branch.
				String status = object.optString("status", "01");
				if (status.equals("00")) { // 提交成功则关闭当前页面
					MainThreadToast.showToast("提交成功");
					 Intent data = new Intent();
					 activity.address.setAddressId(object.optString("addressId"));
					 data.putExtra("address", activity.address);
					 activity.setResult(Activity.RESULT_OK, data);
					 activity.finishWithAnimation(); 
				} else {
					String message = object.optString("message", "系统异常");
					MainThreadToast.showToast(message);
				}
			}
		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}

	}
}
