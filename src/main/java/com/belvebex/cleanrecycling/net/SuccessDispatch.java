/*
 * Main-thread runnable posted by HttpClient.dispatchSuccess. It calls the callback's onAfter, then
 * onResponse with the already parsed result.
 */
package com.belvebex.cleanrecycling.net;

class SuccessDispatch implements Runnable{
    final HttpClient network;
    private final com.belvebex.cleanrecycling.net.callback.ResultCallback callback;
    private final Object result;

    SuccessDispatch(HttpClient network,com.belvebex.cleanrecycling.net.callback.ResultCallback callback,Object result){
        this.network=network;
        this.callback=callback;
        this.result=result;
    }

    @Override
    public void run(){
        this.callback.onAfter();
        this.callback.onResponse(this.result);
    }
}
