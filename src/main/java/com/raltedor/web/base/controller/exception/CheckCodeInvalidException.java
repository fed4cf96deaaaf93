/*
 * Unchecked exception with a fixed message for a rejected check code.
 */
package com.raltedor.web.base.controller.exception;

/**
 * 验证码无效。
 *
 */
public class CheckCodeInvalidException extends RuntimeException {
	public CheckCodeInvalidException(){
		super("The given checkCode is invalid.");
	}
}
