/*
 * Abstract callback that HttpClient reports to. parseResponse turns the OkHttp Response into a
 * value, and the callbacks then receive it. EMPTY ignores both the result and the error.
 */
package com.belvebex.cleanrecycling.net.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * What HttpClient reports back to. parseResponse runs on OkHttp's thread; onAfter, then onResponse
 * or onError, run on the main thread.
 */
public abstract class ResultCallback {

	/**
	 * Stands in for a missing callback: the reply is read and dropped.
	 */
	public static ResultCallback EMPTY = new ResultCallback() {
		// Errors are dropped without any trace.
		@Override
		public void onError(Request request, Exception e) {
		}

		@Override
		public void onResponse(Object response) {
		}
	};

	public void onAfter() {
	}

	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(Object response);

	/**
	 * Reads the whole body as text, which also closes it.
	 */
	public Object parseResponse(Response response) throws IOException {
		return response.body().string();
	}
}
