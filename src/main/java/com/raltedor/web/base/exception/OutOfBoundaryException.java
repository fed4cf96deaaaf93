/*
 * Checked exception, unlike the RuntimeExceptionWrapper family, so callers must catch or declare
 * it; it defaults to a fixed message.
 */
package com.raltedor.web.base.exception;

/**
 * 请使用自定义的用于边界检测的异常类，能够很好的区分RE与边界检测
 */
public class OutOfBoundaryException extends Exception {
    public OutOfBoundaryException() {
        super("The value is out of boundary");
    }

    public OutOfBoundaryException(String msg) {
        super(msg);
    }
}
