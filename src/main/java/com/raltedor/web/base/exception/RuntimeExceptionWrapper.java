/*
 * Base unchecked exception that prints its own stack trace to standard error as soon as it is
 * constructed, before any throw.
 */
package com.raltedor.web.base.exception;

public class RuntimeExceptionWrapper extends RuntimeException {
    public RuntimeExceptionWrapper() {
        printStackTrace();
    }

    public RuntimeExceptionWrapper(String message) {
        super(message);
        printStackTrace();
    }
}
