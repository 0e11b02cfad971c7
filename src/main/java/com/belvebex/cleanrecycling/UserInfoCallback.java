/*
 * Copies the user's profile fields from the response into the shared MyApplication user object.
 * These are mobile, integral, consumer hotline and service period, and each falls back to a
 * default when missing. Any other status toasts the server message, while network and parse
 * failures toast an error text.
 */
package com.belvebex.cleanrecycling;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class UserInfoCallback extends ApiCallback {
	final MainActivity activity;

	UserInfoCallback(MainActivity activity,Context context,boolean showLoading){
		super(context,showLoading);
		this.activity=activity;
	}

	@Override
	public void onError(Request request,Exception exception){
		LogUtil.logDebug("TAG","onError , e = "+(exception==null?null:exception.getMessage()));
		MainThreadToast.showToast((exception==null)?"服务器错误":exception.getMessage());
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
					// mobile has no explicit default, so a missing key sets an empty string.
					MyApplication.getInstance().user.setPhoneNo(json.optString("mobile"));
					// Fields are set one by one, so an exception partway through leaves earlier
					// fields already updated.
					MyApplication.getInstance().user.setIntegral(
							json.optString("integral","0"));
					MyApplication.getInstance().user.setConsumerHotline(
							json.optString("consumerHotline","0000-00000000"));
					MyApplication.getInstance().user.setServicePeriod(json.optString("servicePeriod","8:30-19:00"));
				}else{
					MainThreadToast.showToast(json.optString("message","系统异常"));
				}
			}
		}catch(Exception exception){
			MainThreadToast.showToast("系统异常");
		}
	}
}
