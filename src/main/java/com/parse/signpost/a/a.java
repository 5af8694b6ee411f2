/*
 * Adapts a bare URL to signpost's HttpRequest for a GET: only the URL is stored, written headers
 * are discarded, header reads return null, and there is no payload or content type.
 */
package com.parse.signpost.a;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class a implements oauth.signpost.http.HttpRequest{

	private String url;
	
	public a(String url) {
		this.url = url;
	}
	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public void setHeader(String name, String value) {
	}

	@Override
	public String getHeader(String name) {
		return null;
	}

	@Override
	public String getRequestUrl() {
		return url;
	}

	@Override
	public void setRequestUrl(String url) {
		this.url = url;
	}

	@Override
	public InputStream getMessagePayload() {
		return null;
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public Map<String, String> getAllHeaders() {
		return Collections.emptyMap();
	}

	@Override
	public Object unwrap() {
		// The wrapped object is the URL string itself.
		return url;
	}

}
