/*
 * Splash screen that waits for both a one-second timer and the banner request before opening
 * MainActivity. Whichever of the two finishes second calls jumpToMain. onDestroy cancels the
 * timer.
 */
package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.os.Bundle;

import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.net.HttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class StartActivity extends Activity {
	private Timer timer;
	// the main screen opens once both the splash delay and the banner request have finished
	volatile boolean timeoutPassed=false;
	volatile boolean requestDone=false;
	private boolean jumped=false;

	/**
	 * Called from the Timer thread and from the request callback. Synchronizing on jumped ensures
	 * MainActivity starts and this activity finishes at most once, even if both paths arrive
	 * together.
	 */
	final synchronized void jumpToMain(){
		if(!jumped){
			jumped=true;
			MainActivity.start(this, null);
			finish();
		}
	}
	
	public void loadBanners(){
		String url =AppConfig.baseUrl+"BannerList.do";
		Map<String,String> param=new HashMap<String, String>();
		param.put("from", "0");
		// The request sends from=0 and shows no loading indicator.
		HttpClient.newUrlRequest().url(url).params(param).build().execute(new StartBannerCallback(this, StartActivity.this, false));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		timer=new Timer();
		// Delay is 1000 ms; the task runs on the Timer's own thread, not the UI thread.
		timer.schedule(new SplashTimerTask(this), 1000);
		
		loadBanners();
	}

	@Override
	protected void onDestroy() {
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		super.onDestroy();
	}
	
	
}
