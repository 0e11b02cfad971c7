/*
 * One-shot timer task that marks the splash delay as passed and opens the main screen if the
 * banner request has already finished.
 */
package com.belvebex.cleanrecycling;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask{
	final StartActivity activity;

	SplashTimerTask(StartActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void run(){
		activity.timeoutPassed=true;
		if(activity.requestDone){
			activity.jumpToMain();
		}
	}
}
