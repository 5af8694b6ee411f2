package com.parse.signpost.a;

import java.io.InputStream;

/**
 * A GET request holding only a URL. Headers passed to setHeader are dropped, and the header, body
 * and content type lookups return null.
 */
public class a implements com.parse.signpost.http.a{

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
	public String dF(String name) {
		return null;
	}

	@Override
	public String ef() {
		return url;
	}

	@Override
	public void dE(String url) {
		this.url = url;
	}

	@Override
	public InputStream Ci() {
		return null;
	}

	@Override
	public String getContentType() {
		return null;
	}

}
