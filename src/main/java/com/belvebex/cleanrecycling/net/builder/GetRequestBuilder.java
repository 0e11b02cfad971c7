/*
 * Builder for a GET request. url and params are stored by the chained setters, and build joins
 * them into a single url string for OkHttp.
 */
package com.belvebex.cleanrecycling.net.builder;

import com.belvebex.cleanrecycling.net.request.Request;

import java.util.Map;

/**
 * A GET with the params appended to the url. Values go in as given: callers URL-encode free text
 * themselves.
 */
public class GetRequestBuilder {

	private String url;
	private Map<String, String> params;

	public GetRequestBuilder url(String url) {
		this.url = url;
		return this;
	}

	public GetRequestBuilder params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	/**
	 * For "a.do" with {id=1, p=2}, build gives "a.do?id=1&p=2"; the pairs follow the map's
	 * iteration order. A null or empty map leaves the url unchanged. The url must be non-null,
	 * since the StringBuilder constructor throws on null.
	 */
	public Request build() {
		StringBuilder fullUrl = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			char separator = '?';
			for (Map.Entry<String, String> entry : params.entrySet()) {
				fullUrl.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
				separator = '&';
			}
		}
		return new Request(new com.squareup.okhttp.Request.Builder().url(fullUrl.toString()).get().build());
	}
}
