/*
 * Treats the pattern as a Java regex that must match the entire URI: "user/\\d+" matches "user/12"
 * but not "user/12?x=1".
 */
package com.raltedor.web.base.controller.rest;

public class URIPatternMatcher {
	
	private String entityAlias;
	
	public URIPatternMatcher(String entityAlias){
		this.entityAlias=entityAlias;
	}
	
	/**
	 * uri匹配正则串。
	 */
	public boolean match(String uri,String uriPattern){
		return uri.matches(uriPattern);
	}
	
}
