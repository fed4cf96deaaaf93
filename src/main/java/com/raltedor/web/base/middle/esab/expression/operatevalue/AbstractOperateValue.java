/*
 * Generic class holding a single private value of type T.
 */
package com.raltedor.web.base.middle.esab.expression.operatevalue;

public class AbstractOperateValue<T> {

    private T value;
}
