/*
 * Unchecked exception with an optional message; inside this package it hides
 * java.lang.IllegalStateException.
 */
package com.raltedor.web.base.exception;

public class IllegalStateException extends RuntimeExceptionWrapper {
    public IllegalStateException() {

    }

    public IllegalStateException(String message) {
        super(message);
    }
}
