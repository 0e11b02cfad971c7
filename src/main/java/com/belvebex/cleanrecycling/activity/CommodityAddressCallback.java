/*
 * Loads the user's address list for the commodity exchange screen and chooses which address panel
 * to show. A "00" reply with data replaces the activity's addressList. An empty list reveals
 * openAddressLayout; otherwise showAddressLayout is shown with the first entry selected. Non-"00"
 * replies toast the server message, and errors toast a fallback.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class CommodityAddressCallback extends ApiCallback {

	final CommodityexchangeActivity activity;
	CommodityAddressCallback(CommodityexchangeActivity activity, Context context) {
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
					// Blank data keeps whatever addressList the activity already held, and the
					// emptiness check below then works on that list.
					if (!DeviceUtil.isNullText(jsonObject.getString("data"))) {
						activity.addressList = JSON.parseArray(jsonObject.getString("data"), Address.class);
					}
					// After this branch exactly one of the two panels is visible, so they must
					// always be switched as a pair.
					if (activity.addressList.isEmpty()) {
						activity.openAddressLayout.setVisibility(View.VISIBLE);
						activity.showAddressLayout.setVisibility(View.GONE);
					} else {
						activity.openAddressLayout.setVisibility(View.GONE);
						activity.showAddressLayout.setVisibility(View.VISIBLE);
						// The first entry becomes the checked, current address before showAddress
						// redraws the screen.
						activity.addressList.get(0).setIsChecked(true);
						activity.address = activity.addressList.get(0);
						activity.showAddress();
					}
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			// Any exception, including malformed JSON or a missing data key, only shows a generic
			// toast and leaves both panels as they were.
			MainThreadToast.showToast("系统异常");
		}
	}
}
