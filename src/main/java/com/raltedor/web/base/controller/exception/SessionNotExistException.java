/*
 * Exception built on RuntimeExceptionWrapper for a missing session, carrying either a default
 * message or one supplied by the caller.
 */
package com.raltedor.web.base.controller.exception;

import com.raltedor.web.base.exception.RuntimeExceptionWrapper;

/**
 * 不存在会话。
 *
 */
public class SessionNotExistException extends RuntimeExceptionWrapper {
	public SessionNotExistException(){
		super("Session doest not exist!");
	}
	public SessionNotExistException(String message){
		super(message);
	}
}
