/*
 * Unchecked exception with a fixed message asking the caller for a fresh check code.
 */
package com.raltedor.web.base.controller.exception;

/**
 * 验证码过期。
 *
 */
public class CheckCodeExpireException extends RuntimeException {
	public CheckCodeExpireException(){
		super("The given checkCode is not fresh.Require a new one.");
	}
}
