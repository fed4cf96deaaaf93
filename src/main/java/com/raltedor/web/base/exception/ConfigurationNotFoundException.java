/*
 * Unchecked exception with a fixed message; building it prints its stack trace.
 */
package com.raltedor.web.base.exception;

public class ConfigurationNotFoundException extends RuntimeExceptionWrapper {
    public ConfigurationNotFoundException() {
        super("required configuration not found!");
    }
}
