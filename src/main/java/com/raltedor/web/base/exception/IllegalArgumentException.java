/*
 * Unchecked exception with a fixed default message; inside this package its simple name hides
 * java.lang.IllegalArgumentException.
 */
package com.raltedor.web.base.exception;

public class IllegalArgumentException extends RuntimeExceptionWrapper {
    public IllegalArgumentException() {
        super("var is null.");
    }

    public IllegalArgumentException(String msg) {
        super(msg);
    }
}
