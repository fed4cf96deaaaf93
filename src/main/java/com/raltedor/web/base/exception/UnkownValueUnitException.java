/*
 * Unchecked exception with no message; its implicit constructor calls the parent's no-argument
 * one, which prints a trace.
 */
package com.raltedor.web.base.exception;

public class UnkownValueUnitException extends RuntimeExceptionWrapper {
}
