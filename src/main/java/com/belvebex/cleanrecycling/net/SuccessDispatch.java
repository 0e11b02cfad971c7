package com.belvebex.cleanrecycling.net;

/**
 * Posted to the main thread; result is the value parseResponse returned, passed on without a cast.
 */
class SuccessDispatch implements Runnable{
    final HttpClient network;
    private final com.belvebex.cleanrecycling.net.callback.ResultCallback callback;
    private final Object result;

    SuccessDispatch(HttpClient herclent,com.belvebex.cleanrecycling.net.callback.ResultCallback resultcall,Object obj){
        this.network=herclent;
        this.callback=resultcall;
        this.result=obj;
    }

    @Override
    public void run(){
        this.callback.onAfter();
        this.callback.onResponse(this.result);
    }
}
