/*
 * Settings screen: shows the app version and, when the user record has a hotline, the hotline and
 * service period, then routes each entry tap in onClick. Feedback opens its own screen, while the
 * user agreement and about entries open web pages built from AppConfig.apiUrl. Call dials the
 * hotline, the version entry sends a check request to CheckVersion.do, and logout clears the login
 * state. initData fills the views that initView finds, so initView must run first.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置页面
 */
public class SetingActivity extends BaseActivity implements View.OnClickListener{
		private TextView versionName;
		private TextView phoneText;
		private TextView servicePeriodText;
    	
    	public static void open(Activity activity,Bundle bundle) {
    		Intent intent = new Intent(activity, SetingActivity.class);
    		if (bundle!=null) {
    			intent.putExtras(bundle);
    		}
    		activity.startActivity(intent);
    		activity.overridePendingTransition(R.anim.c_right_to_left_in,
    				R.anim.c_right_to_left_out);
    	}
		
		@Override
		public void initData(Context context) {
			versionName.setText("当前版本V"+DeviceUtil.getVersionName());
			// The service period is shown only together with a non-empty hotline; otherwise both
			// views keep their layout text.
			if(!TextUtils.isEmpty(MyApplication.getInstance().user.getConsumerHotline())){
				 phoneText.setText(MyApplication.getInstance().user.getConsumerHotline());
				 servicePeriodText.setText(MyApplication.getInstance().user.getServicePeriod());
			}
			findViewById(R.id.feedback_txt).setOnClickListener(this);
			findViewById(R.id.userserves_txt).setOnClickListener(this);
			findViewById(R.id.about_txt).setOnClickListener(this);
			findViewById(R.id.login_out_txt).setOnClickListener(this);
			findViewById(R.id.call_txt).setOnClickListener(this);
			findViewById(R.id.version_layout).setOnClickListener(this);
			// The logout entry is hidden when not logged in, since there is nothing to log out.
			if(!MyApplication.getInstance().getAppState().loggedIn){
				findViewById(R.id.login_out_txt).setVisibility(View.GONE);
			}
		}

		@Override
		public boolean needLogin() {
			// Returns false; initData handles the logged-out case itself by checking loggedIn.
			return false;
		}

		@Override
		public int getLayoutId() {
			return R.layout.activity_seting;
		}
		@Override
		public void refreshData() {
		}

		@Override
		public void releaseResources() {
		}
		
		@Override
		public void initView(View rootView) {
			initTitleBar();
			titleView.setText("设置");
			versionName = (TextView)rootView.findViewById(R.id.version_name);
			phoneText =(TextView)rootView.findViewById(R.id.txt_phone);
			servicePeriodText = (TextView)rootView.findViewById(R.id.servicePeriod_txt);
		}

	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        	case R.id.feedback_txt:
	        		if(currentActivity() != null){
	    				FeedBackActivity.start(currentActivity(),null);
	    				}else{
	    					FeedBackActivity.start(this,null);		
	    				}
	        		break;
	        	case R.id.userserves_txt:
	        		Bundle bundle2 = new Bundle();
	    			bundle2.putString("url", AppConfig.apiUrl + "/client/protocol.html");
	    			if(currentActivity() != null){
	    				UrlIntentDefault.open(currentActivity(),bundle2);
	    				}else{
	    					UrlIntentDefault.open(this,bundle2);		
	    				}
	        		break;
	        	case R.id.about_txt:
	        		Bundle bundle3 = new Bundle();
	    			bundle3.putString("url", AppConfig.apiUrl + "/client/about.html");
	    			if(currentActivity() != null){
	    				UrlIntentDefault.open(currentActivity(),bundle3);
	    				}else{
	    					UrlIntentDefault.open(this,bundle3);		
	    				}
	        		break;
	        	case R.id.call_txt:
	        		// Dials whatever hotline the user record holds; this entry has a listener even
	        		// when the hotline is empty.
	        		DeviceUtil.dialPhone(this,MyApplication.getInstance().user.getConsumerHotline());	
	        		break;
	        	case R.id.login_out_txt:
	        		// Logout clears both the in-memory loggedIn flag and the user's stored login
	        		// in the same click, while the page closes.
	        		MyApplication.getInstance().getAppState().loggedIn = false;
	        		finishWithAnimation();
	        		MyApplication.getInstance().user.clearLogin();
	        		break;
	        	case R.id.version_layout:
	        		String url = AppConfig.baseUrl + "CheckVersion.do";
					Map params = new HashMap();
					// The request carries clientType "0" and the installed version name;
					// SettingUpdateCallback handles the reply.
					params.put("clientType", "0");
					params.put("versionName",DeviceUtil.getVersionName());
					HttpClient.newUrlRequest().url(url).params(params).build().execute(new SettingUpdateCallback(this, this,true));
	        		 break;
	        }
	    }
		

		
		
}
