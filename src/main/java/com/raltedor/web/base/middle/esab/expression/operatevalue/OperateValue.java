/*
 * Root value interface: three regular expressions for the literal forms of the Represent, Fushu
 * and Danshu values, plus a caller-typed getValue.
 */
package com.raltedor.web.base.middle.esab.expression.operatevalue;

public interface OperateValue {
    //表示型值的格式串
    String RepresentOperateValueFormat =  "[\\[\\(]{1}[\\d\\s\\-:]+,[\\d\\s\\-:]+[\\)\\]]{1}";
    //复数值的格式串
    String FushuOperateValueFormat = "([\\w\\s\\.\\-:@]+,)+([\\w\\s\\.\\-:@]+)";
    //单数值的格式串
    String DanshuOperateValueFormat = "[\\w\\s\\.\\-:@]+";

    //强转被支持
    <T> T getValue();
}
