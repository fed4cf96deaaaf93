/*
 * Static Base64 encoding and decoding of strings through Jetty's B64Code, where the charset names
 * how text maps to bytes; encode and decode go to the V7 methods.
 */
package com.raltedor.web.base.util;

import java.io.UnsupportedEncodingException;

import org.eclipse.jetty.http.security.B64Code;

public class Base64Coder {

	public static String encode(String str, String charset) {
		return encodeV7(str, charset);
	}
	
	private static String encodeV7(String str, String charset) {
		String result = null;
		try {
			// An unknown charset name is printed as a stack trace and makes the method return null
			// instead of throwing, so callers must allow for null.
			result = B64Code.encode(str, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static String encodeV9(String str, String charset) {
		String result = null;
		return result;
	}
	
	public static String decode(String str, String charset) {
		return decodeV7(str, charset);
	}

	public static String decodeV7(String str, String charset) {
		String result = null;
		try {
			result = B64Code.decode(str, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String decodeV9(String str, String charset) {
		String result = null;
		return result;
	}
	
}
