/*
 * Unchecked exception with an optional message; building it prints its stack trace.
 */
package com.raltedor.web.base.exception;

public class BadFormatException extends RuntimeExceptionWrapper {
    public BadFormatException() {

    }

    public BadFormatException(String message) {
        super(message);
    }
}
