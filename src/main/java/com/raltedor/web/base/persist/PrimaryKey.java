/*
 * Collects a table's key columns in the order they are added and renders them as a parameterized
 * WHERE clause.
 */
package com.raltedor.web.base.persist;

import com.raltedor.web.base.configure.constant.Character;

import java.util.ArrayList;
import java.util.List;

public class PrimaryKey {

    private List<Column> keys ;

    public PrimaryKey() {
        keys = new ArrayList<Column>();
    }

    public List<Column> getKeys(){
        return keys;
    }

    public void addKey(Column column){
        keys.add(column);
    }

    /**
     * For keys A and B the result is the WHERE literal, whitespace, then "A=? and B=?"; the
     * placeholders must be bound in key order. With no keys only the WHERE literal and whitespace
     * remain.
     */
    public  String whereClause(){
        StringBuilder builder = new StringBuilder();

        String where = Character.WHERE.literal;
        String whitespace = Character.WHITESPACE.literal;
        builder.append(where).append(whitespace);

        int keyAmount = keys.size();
        for(int index = 0;index<keyAmount;index++){
            Column column = keys.get(index);

            String name = column.getName();
            builder.append(name);

            builder.append("=");

            builder.append("?");

            if(index!=keyAmount-1){
                builder.append(whitespace);
                builder.append("and");
                builder.append(whitespace);
            }
        }
        return builder.toString();
    }
}
