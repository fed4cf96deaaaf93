/*
 * Unchecked exception whose message quotes the username that was not found.
 */
package com.raltedor.web.base.controller.exception;

public class UserNotExistException extends RuntimeException {
	public UserNotExistException(String username){
		super("There is no thus user named '" + username + "'");
	}
}
