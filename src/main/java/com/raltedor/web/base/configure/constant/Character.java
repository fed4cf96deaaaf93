/*
 * Named SQL-style tokens (space, comma, equals, placeholder, keywords), each carrying its literal
 * text in a public field.
 */
package com.raltedor.web.base.configure.constant;

public enum Character {
    WHITESPACE(" "),
    SPLITTER(","),
    EQUAL("="),
    WHAT("?"),
    WHERE("where"),
    NOTNULL("not null"),
    UNIQUE("unique"),
    IN("in");

    public final String literal;
    private Character(String s){
        this.literal = s;
    }
}
