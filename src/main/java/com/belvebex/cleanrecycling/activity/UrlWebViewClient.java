/*
 * Keeps link navigation inside the activity's web view and cancels any load that reports a
 * certificate error.
 */
package com.belvebex.cleanrecycling.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlWebViewClient extends WebViewClient {
	final UrlIntentDefault urlIntent;
	UrlWebViewClient(UrlIntentDefault urlIntent){
		this.urlIntent = urlIntent;
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs with the car details prefix are swallowed. Every other URL loads in the same view,
		// and returning true keeps the system from handling it elsewhere.
		if (!url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId")) {
			urlIntent.webView.loadUrl(url);
		}
		return true;
	}
}
