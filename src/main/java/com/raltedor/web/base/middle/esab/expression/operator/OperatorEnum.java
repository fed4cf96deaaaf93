/*
 * Eleven constants, each holding one shared Operator: six comparisons, in, not in, like, and the
 * logical and and or.
 */
package com.raltedor.web.base.middle.esab.expression.operator;

public enum OperatorEnum {

    Equal(new Operator("=")),
    NotEqual(new Operator("!=")),
    G(new Operator(">")),
    Ge(new Operator(">=")),
    L(new Operator("<")),
    Le(new Operator("<=")),
    In(new Operator("in")),
    NotIn(new Operator("not in")),
    Like(new Operator("like")),
    AND(new Operator("and")),
    OR(new Operator("or"));

    public final Operator operator;

    OperatorEnum(Operator operator) {
        this.operator = operator;
    }
}
