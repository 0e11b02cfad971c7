/*
 * Main-thread runnable posted by HttpClient.dispatchError. It calls the callback's onAfter, then
 * onError with the failed request and exception.
 */
package com.belvebex.cleanrecycling.net;

import com.squareup.okhttp.Request;

class ErrorDispatch implements Runnable{
    final HttpClient network;
    private final com.belvebex.cleanrecycling.net.callback.ResultCallback callback;
    private final Request request;
    private final Exception exception;

    ErrorDispatch(HttpClient network,com.belvebex.cleanrecycling.net.callback.ResultCallback callback,Request 
        request,Exception exception){
        this.network=network;
        this.callback=callback;
        this.request=request;
        this.exception=exception;
    }

    @Override
    public void run(){
        // onAfter runs before onError, the same order SuccessDispatch uses for onResponse.
        this.callback.onAfter();
        this.callback.onError(this.request,this.exception);
    }
}
