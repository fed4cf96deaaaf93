package com.raltedor.web.base.controller;

/**
 * the method and uri (or uri pattern) of a request
 *
 */
public class RequestLine {

	private String method;
	private String uri;

	public RequestLine(String method, String uri) {
		this.method = method;
		this.uri = uri;
	}

	public String getMethod() {
		return method;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
