/*
 * Wraps an operator symbol string; operatorReg is a character class matching one of <, >, =, ! or
 * @.
 */
package com.raltedor.web.base.middle.esab.expression.operator;

public class Operator {

    public static final String operatorReg = "[<>=!@]";

    private String symbol;

    public Operator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
