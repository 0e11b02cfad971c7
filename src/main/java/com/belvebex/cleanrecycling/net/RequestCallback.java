package com.belvebex.cleanrecycling.net;

import com.c.a.ao;
import com.c.a.av;
import com.c.a.k;
import com.belvebex.cleanrecycling.net.request.Request;

import java.io.IOException;

/**
 * Turns a finished call into a success or error post on the main thread.
 */
class RequestCallback implements k{
	final HttpClient network;
	private final com.belvebex.cleanrecycling.net.callback.ResultCallback callback;
	private final Request request;

	RequestCallback(HttpClient herclent,com.belvebex.cleanrecycling.net.callback.ResultCallback resultcall,Request request){
		this.network=herclent;
		this.callback=resultcall;
		this.request=request;
	}
	@Override
	public void a(ao netRequest,IOException e){
		network.dispatchError(netRequest,e,callback);
	}

	@Override
	public void a(av response){
		// HTTP 4xx and 5xx responses are reported as errors with the body text
		if(response.c()>=400&&response.c()<=599){
			try{
				// If the body cannot be read, the error is only printed and the callback is never
				// told.
				network.dispatchError(request.getRequest(),new RuntimeException(response.f().e()),callback);
			}catch(IOException e){e.printStackTrace();}
		}else{
			try {
				// Parsing runs here, off the main thread; an IOException from it is reported as an
				// error.
				Object obj = this.callback.parseResponse(response);
				network.dispatchSuccess(obj, this.callback);
			} catch(IOException e) {
				network.dispatchError(response.a(),e,callback);
			}
		}
	}
}
