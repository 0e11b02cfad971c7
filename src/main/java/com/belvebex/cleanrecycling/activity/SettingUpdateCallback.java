/*
 * Handles the reply to a manual update check from the settings screen. Status "00" means a newer
 * version exists. The reply's version, description, download URL and update type are then copied
 * into a map passed to UpdateManager.checkUpdate with this activity. A failed request is reported
 * as the app already being current, while other statuses toast the server message.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.util2.UpdateManager;

import java.util.HashMap;

import org.json.JSONObject;

class SettingUpdateCallback extends ApiCallback {

	final SetingActivity activity;
	SettingUpdateCallback(SetingActivity activity, Context context, boolean isLoading) {
		super(context, isLoading);
		this.activity = activity;
	}
	
	@Override
	public void onError(Request request, Exception exception) {
		LogUtil.logDebug("TAG", "onError , e = " + (exception == null ? null : exception.getMessage()));
		// A network failure shows the already-up-to-date message instead of an error text.
		MainThreadToast.showToast("当前已经是最新版了");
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
					//有更新
					HashMap<String ,String >updateInfo = new HashMap<String, String>();  
					updateInfo.put("version", jsonObject.optString("lastVersion"));  
					updateInfo.put("description",jsonObject.optString("content"));  
					String downloadUrl = jsonObject.optString("downlodUrl");
					// relative download paths are resolved against the server address, as on the main screen
					if (downloadUrl.startsWith("/")) {
						// For example, "/files/app.apk" becomes apiUrl followed by that path,
						// while an absolute URL passes through unchanged.
						downloadUrl = AppConfig.apiUrl + downloadUrl;
					}
					updateInfo.put("url", downloadUrl);
					// updateType falls back to "0" when the reply omits it, and flag is always "1"
					// for checks started here.
					updateInfo.put("update_type",jsonObject.optString("updateType", "0"));
					updateInfo.put("flag", "1");
					new UpdateManager().checkUpdate(activity, updateInfo);
				} else {
					MainThreadToast.showToast(jsonObject.optString("message", "系统异常"));
				}
			}
		} catch (Exception e) {
			MainThreadToast.showToast("系统异常");
		}
	}

}
