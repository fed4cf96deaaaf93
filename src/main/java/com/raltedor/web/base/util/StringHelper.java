package com.raltedor.web.base.util;

public class StringHelper {

	/**
	 * escape sql single quotation and backslash by prefixing each one with a backslash.
	 */
	public static String escapeQuote(String text) {
		if(text != null) {
			// Backslashes go first, so those added before quotes are not doubled again, e.g. a'b
			// becomes a\'b.
			text = text.replace("\\", "\\\\").replace("'", "\\'");
		}
		return text;
	}
	
	/**
	 * escape the characters that have a meaning in html, for text written into a page or an attribute
	 */
	public static String escapeHTML(String text) {
		if(text != null) {
			// '&' goes first, so the entities added by the later replacements are not escaped
			// again.
			text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\"", "&quot;").replace("'", "&#39;");
		}
		return text;
	}
	
	/**
	 * remove the comment in the sql
	 * the comment must be at the end of the text and end with "*\/"
	 * single line comment is not handled
	 */
	public static String removeComment(String text) {
		// The comment must end the text, and a comment holding a character outside the class, such
		// as ';', is kept.
		String pattern = "/\\*[\\*\\w\\s\\-\\d\\[\\]=':,./()@]+\\*/$";
		text = text.replaceAll(pattern, "");
		return text;
	}
	
}
