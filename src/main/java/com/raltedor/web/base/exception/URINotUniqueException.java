/*
 * Unchecked exception with a fixed message; building it prints its stack trace.
 */
package com.raltedor.web.base.exception;

public class URINotUniqueException extends RuntimeExceptionWrapper {
    public URINotUniqueException() {
        super("Event of URINOTUnique happen!");
    }
}
