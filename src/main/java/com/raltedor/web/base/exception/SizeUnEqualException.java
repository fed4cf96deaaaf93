/*
 * Unchecked exception with a fixed message; building it prints its stack trace.
 */
package com.raltedor.web.base.exception;

public class SizeUnEqualException extends RuntimeExceptionWrapper {
    public SizeUnEqualException() {
        super("Sizes of them are not equal.");
    }
}
