/*
 * Range value over FushuValue: two endpoints, each flagged as included or excluded.
 */
package com.raltedor.web.base.middle.esab.expression.operatevalue;

public interface RepresentValue extends FushuValue {

    <T> T getLeftValue();

    <T> T getRightValue();

    boolean isContainLeft();

    boolean isContainRight();
}
