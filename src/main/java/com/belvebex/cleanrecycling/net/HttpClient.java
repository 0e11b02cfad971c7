/*
 * Lazily created singleton holding one OkHttpClient with a cookie manager, plus a Handler bound to
 * the main looper. enqueue hands a request's call to OkHttp with a RequestCallback. Results arrive
 * on OkHttp's worker thread and go through dispatchSuccess or dispatchError, which post
 * SuccessDispatch or ErrorDispatch runnables so callbacks run on the main thread. The static
 * builders are where requests start.
 */
package com.belvebex.cleanrecycling.net;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.belvebex.cleanrecycling.net.builder.GetRequestBuilder;
import com.belvebex.cleanrecycling.net.builder.UrlRequestBuilder;
import com.belvebex.cleanrecycling.net.callback.ResultCallback;
import com.belvebex.cleanrecycling.net.request.Request;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class HttpClient{

	private static volatile HttpClient instance;
	private OkHttpClient httpClient;
	private Handler mainHandler;

	private HttpClient(){
		httpClient = new OkHttpClient();
		// cookie enabled 会话管理
		httpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
		// Bound to the main looper, so posted callbacks run on the UI thread whichever thread
		// first creates the singleton.
		mainHandler=new Handler(Looper.getMainLooper());
	}

	public static HttpClient getInstance(){
		// Double-checked locking; the volatile instance field ensures other threads never see a
		// partly built client.
		if(instance==null){
			synchronized(HttpClient.class){
				if(instance==null){
					instance=new HttpClient();
				}
			}
		}

		return instance;
	}

	public static UrlRequestBuilder newUrlRequest(){
		return new UrlRequestBuilder();
	}

	public static GetRequestBuilder newGetRequest(){
		return new GetRequestBuilder();
	}

	/*
	 * 分发错误信息
	 */
	public void dispatchError(final com.squareup.okhttp.Request request,final Exception exception,final ResultCallback callback){
		// With a null callback the result is dropped and nothing is posted.
		if(callback!=null){
			mainHandler.post(new ErrorDispatch(this,callback,request,exception));
		}
	}

	public void enqueue(final Request request,final ResultCallback callback){
		// A null callback is replaced by ResultCallback.EMPTY, so RequestCallback always holds a
		// non-null callback.
		ResultCallback resultCallback=(callback==null)?ResultCallback.EMPTY:callback;

		request.getCall().enqueue(new RequestCallback(this,resultCallback,request));
	}

	/*
	 * 分发请求到主线程操作
	 */
	public void dispatchSuccess(final Object obj,final ResultCallback callback){
		if(callback!=null){
			mainHandler.post(new SuccessDispatch(this,callback,obj));
		}
	}

	public Handler getMainHandler(){
		return mainHandler;
	}

	public OkHttpClient getHttpClient(){
		return httpClient;
	}
}
