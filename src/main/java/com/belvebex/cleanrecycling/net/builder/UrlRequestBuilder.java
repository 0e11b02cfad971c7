/*
 * Builder for a POST: url and params are stored by the chained setters, and build turns the params
 * into a form body for OkHttp.
 */
package com.belvebex.cleanrecycling.net.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.belvebex.cleanrecycling.net.request.Request;

import java.util.Map;

/**
 * A POST with the params form-encoded in the body; without params the body is empty.
 */
public class UrlRequestBuilder {

	private String url;
	private Map<String, String> params;

	public UrlRequestBuilder url(String url) {
		this.url = url;
		return this;
	}

	public UrlRequestBuilder params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	/**
	 * FormEncodingBuilder does the URL-encoding of keys and values. With a null map the request is
	 * still a POST, with an empty form body. Fields follow the map's iteration order.
	 */
	public Request build() {
		FormEncodingBuilder body = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				body.add(entry.getKey(), entry.getValue());
			}
		}
		return new Request(new com.squareup.okhttp.Request.Builder().url(url).post(body.build()).build());
	}
}
