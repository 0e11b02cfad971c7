/*
 * Handles the banner request made from the splash screen. On status "00" it stores the raw "data"
 * string in preferences under "Banners"; otherwise it toasts the message. Success, error and parse
 * failure all end by setting requestDone and opening the main screen if the splash delay has
 * already passed.
 */
package com.belvebex.cleanrecycling;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class StartBannerCallback extends ApiCallback {
	final StartActivity activity;

	StartBannerCallback(StartActivity activity,Context context,boolean showLoading){
		super(context,showLoading);
		this.activity=activity;
	}

	@Override
	public void onError(Request request,Exception exception){
		LogUtil.logDebug("TAG","onError , e = "+(exception==null?null:exception.getMessage()));
		MainThreadToast.showToast((exception==null)?"服务器错误":exception.getMessage());
		// Setting requestDone before reading timeoutPassed mirrors SplashTimerTask's opposite
		// order on volatile flags. At least one side then sees both set and calls jumpToMain.
		activity.requestDone=true;
		if(activity.timeoutPassed){
			activity.jumpToMain();
		}
	}

	@Override
	public void onResponse(Object obj){
		handleResponse((String)obj);
	}

	public void handleResponse(String str){
		LogUtil.logDebug("TAG","onResponse , user = "+str);
		try{
			JSONObject json=new JSONObject(str);

			if(json!=null){
				if(json.optString("status","01").equals("00")){
					// cache the banner list for the main screen
					MyApplication.getInstance().getPreferences().putValue("Banners",json.optString("data"));
				}else{
					// A non-success status leaves any previously cached banners untouched.
					MainThreadToast.showToast(json.optString("message","系统异常"));
				}
			}
		}catch(Exception exception){
			MainThreadToast.showToast("系统异常");
		}
		// Placed after the try/catch so that even an unparsable body counts as done and never
		// blocks the splash screen.
		activity.requestDone=true;
		if(activity.timeoutPassed){
			activity.jumpToMain();
		}
	}
}
