/*
 * Unchecked exception thrown with a fixed message; its constructor takes no arguments.
 */
package com.raltedor.web.base.controller.exception;

public class RoleNotExistException extends RuntimeException {
	public RoleNotExistException(){
		super("Desired r doest not exist.");
	}
}
