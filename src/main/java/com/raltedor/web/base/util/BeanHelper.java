/*
 * Reflection helpers that work only on a bean's own declared fields, not inherited ones: a check
 * for simple value types, and collection of the ColumnANT-annotated fields, or of their column
 * names, whose current value is not null.
 */
package com.raltedor.web.base.util;

import com.raltedor.web.base.persist.annotation.ColumnANT;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class BeanHelper {

	/**
	 * True for primitive types and for exactly String, Date and InputStream; since the checks use
	 * ==, boxed types such as Integer and subclasses such as java.sql.Timestamp give false.
	 */
	public static boolean isPrimitive(Field field) {
		boolean is = false;
		Class<?> type = field.getType();
		if(type.isPrimitive()) {
			is = true;
		} else if(type == String.class || type == Date.class
				|| type == InputStream.class) {
			is = true;
		}
		return is;
	}
	
	public static <T> Set<Field> notNullField(T t) {
		Set<Field> set = new HashSet<Field>();
		Field[] fields = t.getClass().getDeclaredFields();
		try {
			for (Field field : fields) {
				// setAccessible lets private fields be read; an IllegalAccessException stops the
				// loop and returns the fields found up to that point.
				field.setAccessible(true);
				if (field.isAnnotationPresent(ColumnANT.class) && field.get(t) != null) {
					set.add(field);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return set;
	}
	
	/**
	 * obtain the column names of the ColumnANT-annotated fields
	 * that are not null in this bean t.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Set<String> notNullColumn(T t) {
		Set<String> set = new HashSet<String>();
		Class<T> clazz = (Class<T>) t.getClass();
		Field[] fields = clazz.getDeclaredFields();
		try {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				// Unlike notNullField, the value is read before the annotation test, so every
				// declared field is made accessible and read.
				Object value = field.get(t);
				if (value != null) {
					Class<ColumnANT> columnType = ColumnANT.class;
					if(field.isAnnotationPresent(columnType)) {
						ColumnANT columnANT = field.getAnnotation(ColumnANT.class);
						String columnName = columnANT.name();
						// The set drops duplicates, so two fields mapped to the same column name
						// give a single entry.
						set.add(columnName);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return set;
	}
	
}
