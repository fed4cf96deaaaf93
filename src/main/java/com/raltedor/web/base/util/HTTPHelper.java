/*
 * Decodes URI paths with Jetty's HttpURI, and hashes a client's remote address, user agent and
 * user row id into one int.
 */
package com.raltedor.web.base.util;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.http.HttpURI;

public class HTTPHelper {

	/**
	 * decode the encode uri
	 */
	public static String decodeURI(String encodeURI) {
		String decodedPath = null;
		try {
			HttpURI httpURI = new HttpURI(encodeURI);
			decodedPath = httpURI.getDecodedPath();
			// drop the first character when the decoded path contains "//".
			if(decodedPath.indexOf("//") != -1) {
				decodedPath = decodedPath.substring(1);
			}
		} catch (IllegalArgumentException e) {
			// When HttpURI rejects the input, a slash is put in front and the input is parsed
			// again, then that slash is cut from the decoded path.
			encodeURI = "/" + encodeURI;
			HttpURI httpURI = new HttpURI(encodeURI);
			decodedPath = httpURI.getDecodedPath();
			decodedPath = decodedPath.substring(1);
		}
		return decodedPath;
	}
	
	public static int hash(HttpServletRequest httpServletRequest, String userRowId) {
		String remoteAddr = httpServletRequest.getRemoteAddr();
		String userAgent = httpServletRequest.getHeader("User-Agent");
		// A missing User-Agent or userRowId appears as the text null in the key; String.hashCode
		// can collide, so equal hashes do not prove the same client.
		String key = remoteAddr + ":" + userAgent + ":" + userRowId;
		int hash = key.hashCode();
		return hash;
	}
	
}
