/*
 * Reflects once, at construction, over an entity class marked with TableANT, and builds lookup
 * maps between its declared fields and the columns described by their ColumnANT annotations. Field
 * and column names are lowercased both when stored and when looked up, so lookups ignore case.
 * setValue then uses the column-name map to write a fetched column value into the matching field
 * of an instance, turning a Blob into its binary stream.
 */
package com.raltedor.web.base.persist.facade;

import com.raltedor.web.base.persist.Column;
import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.persist.annotation.TableANT;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SXMapper<T> implements SXMap {
	
	private Class clazz;
	
	//field-column
	private Map<String, Column> map = new HashMap<String, Column>();
	
	//column-field
	private Map<String, Field> fieldByColumnName = new HashMap<String, Field>();

	//column-column
    private Map<String, Column> persistColumn = new HashMap<String, Column>();

	//field-field
    private Map<String, Field> persistField = new LinkedHashMap<String, Field>();

	//index-field
    private Map<Integer, Field> allField = new HashMap<Integer, Field>();
	
	public SXMapper(Class clazz){
		
		this.clazz = clazz;
				
		_init();
		
	}
	
	@SuppressWarnings("unchecked")
	private void _init(){

		Class tableAnnotation = TableANT.class;

		Class columnAnnotation = ColumnANT.class;

		// Without TableANT on the class every map stays empty, so name lookups return null and
		// getPersistField returns an empty array.
		if(clazz.isAnnotationPresent(tableAnnotation)){

			Field[] fields = clazz.getDeclaredFields();
			
			int count = fields.length;
			
			for(int i = 0; i < count; i++){
				
				Field field = fields[i];
				
				String fieldName = field.getName(); fieldName = fieldName.toLowerCase();
				
				// Every declared field, annotated or not, is indexed from 1 in getDeclaredFields
				// order, so the third field returned is index 3.
				this.allField.put(i+1, field);

				if(field.isAnnotationPresent(columnAnnotation)){
					
					ColumnANT columnAnt = (ColumnANT)field.getAnnotation(columnAnnotation);
					
					String columnName = columnAnt.name();					
					
					// Only ColumnANT fields enter the name maps; a later field with the same
					// lowercased name replaces the earlier entry.
					Column column = new Column(columnAnt, null);
					
					this.map.put(fieldName, column);

					columnName = columnName.toLowerCase();
					this.fieldByColumnName.put(columnName, field);

                    this.persistColumn.put(columnName, column);
					// persistField is a LinkedHashMap, so getPersistField returns persisted fields
					// in the order they are met in this loop.
					this.persistField.put(fieldName, field);
				}

			}
		}
	}

	public Column map(String fieldName){
		
		fieldName = fieldName.toLowerCase();
		return map.get(fieldName);
	}
	
	public Field getFieldByColumnName(String columnName){
		
		columnName = columnName.toLowerCase();
		return fieldByColumnName.get(columnName);
	}

	public Column getColumnByColumnName(String columnName){

		columnName = columnName.toLowerCase();
		return persistColumn.get(columnName);
	}

	/**
	 * Indexes count from 1 over all declared fields; a field without ColumnANT has no column and
	 * raises a RuntimeException that names the index.
	 */
	public Column getColumnByFieldIndex(int fieldIndex){

        Field field = allField.get(fieldIndex);

		String fieldName = field.getName();
		fieldName = fieldName.toLowerCase();

        Column column = this.map.get(fieldName);

        if(column == null){

			String strTemplate = "The field[" + fieldIndex + "] have no a responding column.";

			throw new RuntimeException(strTemplate);

		}

		return column;

	}

	/**
	 * Rejects indexes below 1; an index past the field count returns null from the map.
	 */
	public Field getFieldByFieldIndex(int fieldIndex){

		if(fieldIndex < 1){

			throw new com.raltedor.web.base.exception.IllegalArgumentException();

		}

		return allField.get(fieldIndex);

	}

	public Field getFieldByFieldName(String fieldName){

		fieldName = fieldName.toLowerCase();

        return persistField.get(fieldName);

    }
	
	public Field[] getPersistField(){
		
		Collection<Field> collection = persistField.values();
		
		int len = collection.size();
		
		Field[] fields = new Field[len];
		
		fields = collection.toArray(fields);
		
		return fields;
	}

    /**
     * Matches by Field equality against the persisted fields only, so a field without ColumnANT
     * gives false.
     */
    public boolean persistable(Field field){

        Collection<Field> values = this.persistField.values();

        if(values != null){

            return values.contains(field) ;

        }

        return false;

    }

	/**
	 * Finds the field by lowercased column name and makes it accessible before writing. A Blob is
	 * stored as the stream from getBinaryStream, so such a field must accept an InputStream. SQL
	 * and access errors are printed, not thrown, and leave the field unset.
	 */
	public void setValue(T instance, String columnName, Object columnValue){

		columnName = columnName.toLowerCase();

		Field field = fieldByColumnName.get(columnName);

		field.setAccessible(true);

		try {

			if(columnValue instanceof Blob){

				Blob blob = (Blob)columnValue;

				try {

                    InputStream inputStream = blob.getBinaryStream();
					field.set(instance, inputStream);

				} catch (SQLException e) {

					e.printStackTrace();
				}

			}
			else {

				field.set(instance, columnValue);

			}


		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}

	}


}
