/*
 * Holds a range value: a left and a right bound, plus flags telling whether each bound is
 * included. It is built either from parts or by parsing a bracketed literal such as "[1,5)".
 * Parsed bounds stay strings, and getValue yields null, so readers use getLeftValue and
 * getRightValue.
 */
package com.raltedor.web.base.middle.esab.expression.operatevalue;

public class RepresentOperateValue implements RepresentValue{

    private Object leftValue;
    private boolean containLeft;
    private Object rightValue;
    private boolean containRight;

    public RepresentOperateValue(Object leftValue, boolean containLeft, Object rightValue, boolean containRight) {
        this.leftValue = leftValue;
        this.containLeft = containLeft;
        this.rightValue = rightValue;
        this.containRight = containRight;
    }

    /**
     * Parses by position: the text between the first character and the first comma is the left
     * bound, and the text after the comma up to the last character is the right bound. For "[1,5)"
     * the comma is at 2, left is "1", right is "5", the left bound is included and the right is
     * excluded.
     */
    public RepresentOperateValue(String literal) {
        int splitterIndex = literal.indexOf(",");
        boolean flag = splitterIndex == -1;
        if(flag){
            throw new com.raltedor.web.base.exception.IllegalArgumentException();
        }
        // Rejects a literal only when it holds neither "[" nor "(" anywhere; where the bracket
        // sits is not checked.
        int leftMinIndex =  literal.indexOf("[");
        flag = leftMinIndex==-1;
        int leftMaxIndex =  literal.indexOf("(");
        boolean flag2 = leftMaxIndex==-1;
        if(flag && flag2){
            throw new com.raltedor.web.base.exception.IllegalArgumentException();
        }
        int rightBorderIndex = literal.length()-1;
        String leftLiteral = literal.substring(1,splitterIndex);
        String rightLitreal = literal.substring(splitterIndex+1,rightBorderIndex);
        String tempLiteral = literal.substring(0,1);
        boolean leftContain = tempLiteral.indexOf("[")!=-1;
        // Looks for "]" in the last two characters.
        tempLiteral = literal.substring(rightBorderIndex-1);
        boolean rightContain = tempLiteral.indexOf("]")!=-1;
        this.leftValue = leftLiteral;
        this.containLeft = leftContain;
        this.rightValue = rightLitreal;
        this.containRight = rightContain;
    }

    @Override
    public <T> T getLeftValue() {
        return (T)leftValue;
    }

    @Override
    public <T> T getRightValue() {
        return (T)rightValue;
    }

    @Override
    public <T> T getValue() {
        return null;
    }

    @Override
    public boolean isContainLeft() {
        return containLeft;
    }

    @Override
    public boolean isContainRight() {
        return containRight;
    }
}
