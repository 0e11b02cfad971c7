/*
 * Loads all areas for the area picker and fills it according to the activity's fromType. A "00"
 * reply with data replaces allAreas. When that list is non-empty, fromType 0 fills the areas and
 * -1 adds default areas, both handing areas to the adapter. fromType 1 or 2 fills the recommended
 * areas instead. Any other fromType, or an empty list, changes nothing on screen.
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

class SelectAreaResponseCallback extends ApiCallback {

	final SelectAreaActivity activity;
	
	SelectAreaResponseCallback(SelectAreaActivity activity, Context context) {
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
					// Blank data keeps any allAreas loaded earlier.
					if (!DeviceUtil.isNullText(jsonObject.getString("data"))) {
						activity.allAreas = JSON.parseArray(jsonObject.getString("data"), Area.class);
					}
					if((activity.allAreas != null) && (!activity.allAreas.isEmpty())){
						if (activity.fromType == 0) {
							activity.fillAreas();
	                        activity.areaAdapter.setAreas(activity.areas);
						} else if (activity.fromType == -1) {
							activity.addDefaultAreas();
	                        activity.areaAdapter.setAreas(activity.areas);
						} else if((activity.fromType == 1) || (activity.fromType == 2)){
							// This branch does not touch areaAdapter; the recommended list it
							// fills is the one SelectAreaItemClickListener indexes by position.
							activity.fillRecommendedAreas();
						}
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
