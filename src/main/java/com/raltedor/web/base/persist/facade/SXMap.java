/*
 * Lookups between an entity class's fields and its persisted columns, by field name, column name
 * or field index, plus the list of persisted fields.
 */
package com.raltedor.web.base.persist.facade;

import com.raltedor.web.base.persist.Column;

import java.lang.reflect.Field;

public interface SXMap {

	public Column map(String fieldName);
	
	public Field getFieldByColumnName(String columnName);

	public Column getColumnByColumnName(String columnName);

	public Column getColumnByFieldIndex(int fieldIndex);

	public Field getFieldByFieldIndex(int fieldIndex);

	public Field getFieldByFieldName(String fieldName);

	public Field[] getPersistField();
}
