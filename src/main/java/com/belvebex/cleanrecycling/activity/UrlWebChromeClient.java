/*
 * Chrome client for the activity's web view. It asks the user before granting a page's geolocation
 * request. It keeps a loading dialog open while page progress is below 100, and copies each page
 * title into the activity's title view.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvebex.cleanrecycling.view.DialogState;
import com.belvebex.cleanrecycling.view.LoadingDialog;

class UrlWebChromeClient extends WebChromeClient {

	final UrlIntentDefault urlIntent;
	UrlWebChromeClient(UrlIntentDefault urlIntent){
		this.urlIntent = urlIntent;
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(urlIntent.webView.getContext())
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The third argument false means the browser does not remember the choice,
						// so the page asks again next time.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The isShowing checks stop repeated progress events from opening a second dialog or
		// dismissing one that is already closed.
		if (newProgress == 100) {
			if (LoadingDialog.isShowing(urlIntent)) {
				LoadingDialog.dismiss(urlIntent);
			}
		} else {
			if (!LoadingDialog.isShowing(urlIntent)) {
				LoadingDialog.show(urlIntent, DialogState.ClearCancel);
			}
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		urlIntent.titleView.setText(title);
		super.onReceivedTitle(view, title);
	}
}
