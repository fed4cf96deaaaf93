/*
 * Two content types, each carrying its MIME type string in value.
 */
package com.raltedor.web.base.ui.responser;

public enum ContentType {
	TEXT_HTML("text/html"),
	APPLICATION_JSON("application/json");

	public final String value;

	private ContentType(String value) {
		this.value = value;
	}
}
