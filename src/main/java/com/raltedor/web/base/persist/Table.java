/*
 * Models one database table: a name, its columns and a PrimaryKey, and renders column lists for
 * SQL. SchemaInspector fills it through addColumn and addPrimaryKey, so key columns appear in both
 * lists.
 */
package com.raltedor.web.base.persist;

import com.raltedor.web.base.configure.constant.Character;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private String name;
    PrimaryKey primaryKey;
    List<Column> columns;

    /**
     * Leaves primaryKey and columns null; the add methods and the string builders need the name
     * constructor.
     */
    public Table() {
    }

    public Table(String name) {
        this.name = name;
        this.primaryKey = new PrimaryKey();
        this.columns = new ArrayList<Column>();
    }

    public List<Column> getColumns() {
        return columns;
    }

    public String getName() {
        return name;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }


    public void addPrimaryKey(Column column) {
        this.primaryKey.addKey(column);
    }

    public void addColumn(Column column) {
        this.columns.add(column);
    }

    /**
     * Joins names with the SPLITTER literal: columns A, B and C give A, splitter, B, splitter, C.
     * No columns give an empty string.
     */
    public String columnsToNameString(){
        StringBuilder builder = new StringBuilder();
        String name;
        int columnAmount = columns.size();
        for(int index =0 ;index<columnAmount ;index++){
            Column column = columns.get(index);
            name = column.getName();
            builder.append(name);
            if(index!=columnAmount-1){
                String splitter = Character.SPLITTER.literal;
                builder.append(splitter);
            }
        }
        return builder.toString();
    }

    /**
     * Appends the splitter after every column, then cuts off the last character. It needs at least
     * one column, because on an empty list substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public String columnsToSchemaString(){
        StringBuilder builder = new StringBuilder();
        int columnAmount = columns.size();
        for(int index = 0 ;index<columnAmount;index++){
            Column column = columns.get(index);
            String schemaStr = column.toSchemaString();
            builder.append(schemaStr);
            String splitter = Character.SPLITTER.literal;
            builder.append(splitter);
        }
        int lastInde = builder.length()-1;
        String string = builder.substring(0,lastInde);
        return string;
    }
}
