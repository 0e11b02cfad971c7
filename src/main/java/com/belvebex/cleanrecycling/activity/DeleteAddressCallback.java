/*
 * Completes an address deletion started by DeleteAddressClickListener. On a "00" reply it toasts
 * success, drops the deleted address from the activity's addresses list and refreshes the adapter.
 * Other statuses toast the server message. It reaches the activity through the listener that
 * created it, and network errors leave the list untouched.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class DeleteAddressCallback extends ApiCallback {
	final DeleteAddressClickListener dialogClick;
	/**
	 * The exact Address object sent in the request; removal matches this object, not a row index.
	 */
	private final Address address;

	DeleteAddressCallback(DeleteAddressClickListener dialogClick, Context context, Address address) {
		super(context);
		this.dialogClick = dialogClick;
		this.address = address;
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
					MainThreadToast.showToast("删除成功");
					// Removes the address the click listener sent, even when another deletion has
					// shifted the rows since.
					dialogClick.activity.addresses.remove(address);
					// The adapter must be told after the removal, or the list view keeps drawing
					// the deleted row.
					dialogClick.activity.addressAdapter.notifyDataSetChanged();
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			// A malformed reply shows a generic error, and the row stays in the list.
			MainThreadToast.showToast("系统异常");
		}
	}
}
