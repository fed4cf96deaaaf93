package com.raltedor.web.base.util;

public class StringHelper {

	/**
	 * escape sql single quotation by prefixing each one with a backslash.
	 */
	public static String escapeQuote(String text) {
		if(text != null) {
			text = text.replaceAll("\\'", "\\\\'");
		}
		return text;
	}
	
	/**
	 * remove the comment in the sql
	 * the comment must be at the end of the text and end with "*\/"
	 * single line comment is not handled
	 */
	public static String removeComment(String text) {
		String pattern = "/\\*[\\*\\w\\s\\-\\d\\[\\]=':,./()@]+\\*/$";
		text = text.replaceAll(pattern, "");
		return text;
	}
	
}
