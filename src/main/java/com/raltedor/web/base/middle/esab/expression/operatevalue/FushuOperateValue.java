/*
 * Wraps one value of type T and is typed as both FushuValue and JutiValue; getValue returns the
 * value as the caller's chosen type.
 */
package com.raltedor.web.base.middle.esab.expression.operatevalue;

public class FushuOperateValue<T> implements FushuValue,JutiValue{

    private T value;

    public FushuOperateValue(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
