/*
 * Reads the TableANT and ColumnANT annotations of a class into a Table. Each annotated field
 * becomes a Column tied to that table, and key columns are also registered in the table's primary
 * key.
 */
package com.raltedor.web.base.persist;

import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.persist.annotation.TableANT;

import java.lang.reflect.Field;

public class SchemaInspector {

    /**
     * Returns null when the class lacks TableANT. Only fields declared on the class itself are
     * examined, since getDeclaredFields skips inherited ones; fields without ColumnANT are
     * ignored.
     */
    public Table inspect(Class descriptClass){
        if(descriptClass.isAnnotationPresent(TableANT.class)){
            TableANT tableANT = (TableANT) descriptClass.getAnnotation(TableANT.class);
            String tableName = tableANT.name();
            Table table = new Table(tableName);
            Field [] fields = descriptClass.getDeclaredFields();
            int fieldAmount = fields.length;
            for(int index = 0;index<fieldAmount;index++){
                Field field = fields[index];
                if(field.isAnnotationPresent(ColumnANT.class)){
                    ColumnANT columnANT = field.getAnnotation(ColumnANT.class);
                    Column column = new Column(columnANT,table);
                    table.addColumn(column);
                    if(column.isKey()){
                        table.addPrimaryKey(column);
                    }
                }
            }
            return table;
        }
        return null;
    }
}
