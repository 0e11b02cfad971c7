/*
 * Handles the banner-list response for the main fragment. It hides the loading view, then fills
 * fragment.banners from the "data" array and calls showBanners when status is "00"; any other
 * status toasts the server message. Network errors and parse exceptions show errorView instead.
 */
package com.belvebex.cleanrecycling;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.model.Banner;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.ArrayList;

import org.json.JSONObject;

class BannerCallback extends ApiCallback {
	final MainFrament fragment;

	BannerCallback(MainFrament fragment,Context context,boolean showLoading){
		super(context,showLoading);
		this.fragment=fragment;
	}

	@Override
	public void onError(Request request,Exception exception){
		LogUtil.logDebug("TAG","onError , e = "+(exception==null?null:exception.getMessage()));
		// Falls back to a fixed server-error text when no exception object is given.
		MainThreadToast.showToast((exception==null)?"服务器错误":exception.getMessage());
		this.fragment.loadingView.setVisibility(View.GONE);
		this.fragment.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(Object obj){
		// The cast requires the parsed result to be a String.
		handleResponse((String)obj);
	}

	public void handleResponse(String str){
		this.fragment.loadingView.setVisibility(View.GONE);
		LogUtil.logDebug("TAG","onResponse , user = "+str);
		try{
			JSONObject json=new JSONObject(str);

			if(json!=null){
				// A missing status defaults to "01", so only an explicit "00" counts as success.
				if(json.optString("status","01").equals("00")){
					// Starts from an empty list so showBanners still runs, with no items, when
					// "data" is blank.
					this.fragment.banners=new ArrayList<Banner>();

					// getString throws when "data" is missing; the catch then skips showBanners and
					// shows errorView.
					if(!DeviceUtil.isNullText(json.getString("data"))){
						this.fragment.banners=JSON.parseArray(json.getString("data"),Banner.class);
					}

					this.fragment.showBanners();
				}else{
					// This branch toasts only; errorView stays hidden and loadingView stays gone.
					MainThreadToast.showToast(json.optString("message","系统异常"));
				}
			}
		}catch(Exception exception){
			this.fragment.errorView.setVisibility(View.VISIBLE);
			MainThreadToast.showToast("系统异常");
		}
	}
}
