/*
 * Loads the recyclable items offered on the recovery selection screen. A "00" reply with data
 * replaces the activity's recoveries list. When that list is empty, two built-in entries are
 * added. A non-empty list then hides the empty view and is handed to the adapter. Other statuses
 * toast the server message, and errors toast a fallback.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Recovery;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class SelectRecoveryResponseCallback extends ApiCallback {
	
	final SelectRecoveryActivity activity;		
	SelectRecoveryResponseCallback(SelectRecoveryActivity activity , Context context) {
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
		handleResponse((String)result);
	}
	
	public void handleResponse(String response){	
		LogUtil.logDebug("TAG", "onResponse , user = " + response);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if(jsonObject != null){
				String status = jsonObject.optString("status", "01");
				if (status.equals("00")) {
					// Blank data keeps the previous recoveries list, which the emptiness check
					// below then inspects.
					if (!DeviceUtil.isNullText(jsonObject.getString("data"))) {
						activity.recoveries = JSON.parseArray(jsonObject.getString("data"), Recovery.class);
					}
					// Fill in sample items when the server returns none
					if (activity.recoveries.isEmpty()) {
						// Each placeholder entry sets id, image, name, price and unit, the same
						// fields a parsed Recovery carries.
						Recovery recovery = new Recovery();
						recovery.setArticleId("01");
						recovery.setArticleImg("jhsdfhsj");
						recovery.setArticleName("书架");
						recovery.setArticlePrice("50");
						recovery.setArticleUnit("斤");
						activity.recoveries.add(recovery);
						Recovery recovery2 = new Recovery();
						recovery2.setArticleId("02");
						recovery2.setArticleImg("uerhiu");
						recovery2.setArticleName("电视机");
						recovery2.setArticlePrice("2500");
						recovery2.setArticleUnit("台");
						activity.recoveries.add(recovery2);
					}
					// Hiding the empty view and setting the adapter happen together, so the
					// placeholder and the items are never shown at once.
					if((activity.recoveries != null) && (!activity.recoveries.isEmpty())){
						activity.emptyView.setVisibility(View.GONE);
                        activity.recoveryAdapter.setArticles(activity.recoveries);
					} else {
						activity.emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			// Any exception, including a missing data key, shows a generic toast and leaves both
			// the list and the empty view as they were.
			MainThreadToast.showToast("系统异常");
		}
	}
}
