/*
 * Describes one table column: its name, SQL type, length, key, nullable and unique flags, optional
 * foreign-reference classes and the owning Table, usually copied from a ColumnANT annotation.
 * toSchemaString renders it as the column part of a table definition.
 */
package com.raltedor.web.base.persist;

import com.raltedor.web.base.configure.constant.Character;
import com.raltedor.web.base.persist.annotation.ColumnANT;

public class Column {

    private String name;
    private String type;
    private int length;
    private boolean isKey;
    private boolean nullable;
    private boolean unique;
    /**
     * void.class stands for no foreign reference; isForeignOne and isForeignSet test against it.
     */
    private Class foreignOne;
    private Class foreignSet;
    private String foreignViewport;
    private Table table;

    public Column(){}

    /**
     * Leaves length at 0 and the key and unique flags false, so toSchemaString prints no length
     * for such a column.
     */
    public Column(String name, String type, boolean nullable) {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
    }

    /**
     * Copies every annotation attribute and links the column back to its table.
     */
    public Column(ColumnANT columnANT, Table table) {
        this.name = columnANT.name();
        this.type = columnANT.type();
        this.length = columnANT.length();
        this.isKey = columnANT.isKey();
        this.nullable = columnANT.nullable();
        this.unique = columnANT.unique();
        this.foreignOne = columnANT.foreignOne();
        this.foreignSet = columnANT.foreignSet();
        this.foreignViewport = columnANT.foreignViewport();
        this.table = table;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public boolean isKey() {
        return isKey;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isUnique() {
        return unique;
    }

    public Class getForeignOne() {
        return foreignOne;
    }

    public Class getForeignSet() {
        return foreignSet;
    }

    public String getForeignViewport() {
        return foreignViewport;
    }

    public Table getTable() {
        return table;
    }

    public boolean isForeignOne(){
        return foreignOne != void.class;
    }

    public boolean isForeignSet(){
        return foreignSet != void.class;
    }

    /**
     * For name B, type varchar, length 300, not nullable and unique, the result is B, whitespace,
     * varchar(300), whitespace, the NOTNULL literal, whitespace, then the UNIQUE literal. A length
     * of 0 drops the parentheses, as for a timestamp column. Key status is not rendered here.
     */
    public String toSchemaString(){
        StringBuilder builder = new StringBuilder();
        String whitespace = Character.WHITESPACE.literal;
        String notnull = Character.NOTNULL.literal;
        String unique = Character.UNIQUE.literal;

        String name = getName();
        builder.append(name);
        builder.append(whitespace);

        String type = getType();
        builder.append(type);
        if(this.length!=0){
            builder.append("(");
            builder.append(this.length);
            builder.append(")");
        }
        builder.append(whitespace);

        this.nullable = isNullable();
        if(!nullable){
            builder.append(notnull).append(whitespace);
        }

        if(this.unique){
            builder.append(unique);
        }

        return builder.toString();
    }

}
