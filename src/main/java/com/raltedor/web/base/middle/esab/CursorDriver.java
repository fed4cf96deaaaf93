/*
 * Immutable pair of an absolute position and a maximum row count, both set once in the
 * constructor.
 */
package com.raltedor.web.base.middle.esab;

public class CursorDriver {
    private int absolute;
    private int maxRows;

    public CursorDriver(int absolute, int maxRows) {
        this.absolute = absolute;
        this.maxRows = maxRows;
    }

    public int getAbsolute() {
        return absolute;
    }

    public int getMaxRows() {
        return maxRows;
    }
}
