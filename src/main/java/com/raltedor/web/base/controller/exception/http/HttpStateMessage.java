/*
 * Checked exception, with or without a message, that routing throws for an unmatched request.
 */
package com.raltedor.web.base.controller.exception.http;

public class HttpStateMessage extends Exception {
	public HttpStateMessage(){
		super();
	}
	public HttpStateMessage(String message){
		super(message);
	}	
}
