/*
 * Wraps one value of type T, fixed at construction; getValue returns it as whatever type the
 * caller expects.
 */
package com.raltedor.web.base.middle.esab.expression.operatevalue;

public class DanshuOperateValue<T> implements DanshuValue{

    private T value;

    public DanshuOperateValue(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
