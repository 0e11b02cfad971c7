/*
 * OkHttp callback that sorts outcomes on the worker thread. A transport failure goes to
 * dispatchError, and a status from 400 to 599 becomes an error wrapping the body text in a
 * RuntimeException. Any other status is parsed by callback.parseResponse and sent to
 * dispatchSuccess. An IOException while parsing is reported as an error.
 */
package com.belvebex.cleanrecycling.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;
import com.belvebex.cleanrecycling.net.request.Request;

import java.io.IOException;

class RequestCallback implements Callback{
	final HttpClient network;
	private final com.belvebex.cleanrecycling.net.callback.ResultCallback callback;
	private final Request request;

	RequestCallback(HttpClient network,com.belvebex.cleanrecycling.net.callback.ResultCallback callback,Request request){
		this.network=network;
		this.callback=callback;
		this.request=request;
	}
	@Override
	public void onFailure(com.squareup.okhttp.Request netRequest,IOException e){
		network.dispatchError(netRequest,e,callback);
	}

	@Override
	public void onResponse(Response response){
		// HTTP 4xx and 5xx responses are reported as errors with the body text
		if(response.code()>=400&&response.code()<=599){
			try{
				// If the body cannot be read, that IOException is reported instead.
				network.dispatchError(request.getRequest(),new RuntimeException(response.body().string()),callback);
			}catch(IOException e){network.dispatchError(request.getRequest(),e,callback);}
		}else{
			try {
				// Parsing runs here on OkHttp's thread before dispatch; only the parsed object
				// reaches the main thread.
				Object obj = this.callback.parseResponse(response);
				network.dispatchSuccess(obj, this.callback);
			} catch(IOException e) {
				network.dispatchError(response.request(),e,callback);
			}
		}
	}
}
