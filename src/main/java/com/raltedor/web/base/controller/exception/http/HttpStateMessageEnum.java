/*
 * Holds prebuilt HttpStateMessage instances; Message404 is thrown as is, so every throw reuses one
 * object and its stack trace.
 */
package com.raltedor.web.base.controller.exception.http;

/**
 * HttpStateMessage的一些常量实例。
 *
 */
public enum HttpStateMessageEnum {
	Message404(new HttpStateMessage("Resource not exist."));  
 
	
	public final HttpStateMessage httpStateMessage;
	
	HttpStateMessageEnum(HttpStateMessage httpStateMessage){
		this.httpStateMessage=httpStateMessage;
		
	}
	
}
