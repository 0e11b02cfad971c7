/*
 * Holds one built OkHttp request and sends it through the HttpClient singleton. getCall makes a
 * new Call every time, and execute hands the request to the shared client's queue.
 */
package com.belvebex.cleanrecycling.net.request;

import com.squareup.okhttp.Call;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.net.callback.ResultCallback;

/**
 * A built request, ready to be sent through the shared HttpClient.
 */
public class Request {

	/**
	 * The OkHttp request itself, not a Call, is kept, so the same Request can be turned into new
	 * calls.
	 */
	private final com.squareup.okhttp.Request request;

	public Request(com.squareup.okhttp.Request request) {
		this.request = request;
	}

	/**
	 * A call can run only once, so every call made here is new.
	 */
	public Call getCall() {
		return HttpClient.getInstance().getHttpClient().newCall(request);
	}

	public com.squareup.okhttp.Request getRequest() {
		return request;
	}

	/**
	 * The callback goes along to HttpClient's enqueue together with this request.
	 */
	public void execute(ResultCallback callback) {
		HttpClient.getInstance().enqueue(this, callback);
	}
}
