/*
 * Unchecked exception with a fixed message for a rejected password.
 */
package com.raltedor.web.base.controller.exception;

public class PasswordInvalidException extends RuntimeException {
	public PasswordInvalidException(){
		super("Password is invalid!");
	}
}
