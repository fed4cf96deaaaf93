/*
 * Translates between URIANT-annotated middle-tier beans and frontend key-value maps. The
 * constructor reflects once over the class and indexes each URIANT field three ways: by frontend
 * pathname, by lowercased Java name, and by its 1-based declared position. toFrontendBean copies
 * fields into an ordered CommonBeanClass, dropping those a per-class JsonFieldSelector excludes,
 * and recurses into embedded objects. toMiddleBean instantiates the class and converts string
 * values.
 */
package com.raltedor.web.base.controller.type;

import com.raltedor.web.base.controller.annotation.URIANT;
import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.util.BeanHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mapping different field name between frontend and middle (web) side
 */
public class MFSXMapper {
    /**
     * Both conversions check this class's URIANT annotation, not the argument's class.
     */
    private Class middleClazz;
    private Map<String, Field> middleField;
    private Map<String, Field> middleFieldByLowerName;
    private Map<Integer, Field> middleFieldByIndex; // 1-based field index -> URIANT field
    /**
     * Maps each frontend pathname to the same 1-based index, which is tested against a
     * JsonFieldSelector.
     */
    private Map<String, Integer> middleFieldIndex;
    private JsonDateTypeAdapter jsonDateTypeAdapter;
    /**
     * Source of JsonFieldSelector objects looked up by class name; _toFrontendBean also stores one
     * here, under an embedded field's type name.
     */
    private ActionContextAware actionContextAware;

    /**
     * @param middleCls middle class, some class instance
     */
    public MFSXMapper(Class middleCls) {
        this.middleClazz = middleCls;
        middleField = new LinkedHashMap<String, Field>();
        middleFieldByLowerName = new LinkedHashMap<String, Field>();
        middleFieldByIndex = new LinkedHashMap<Integer, Field>();
        middleFieldIndex = new LinkedHashMap<String, Integer>();
        jsonDateTypeAdapter = new JsonDateTypeAdapter();
        actionContextAware = new ActionContextAware();
        _init();
    }

    private void _init() {
        final Class clazz = URIANT.class;
        final boolean annotated = middleClazz.isAnnotationPresent(clazz);
        // Without a class-level URIANT the maps stay empty, so lookups find nothing.
        if (annotated) {
            Field[] fields = middleClazz.getDeclaredFields();
            // The index counts all declared fields, annotated or not: with plain id followed by
            // URIANT name, name gets index 2.
            for (int i = 0, fieldCount = fields.length; i < fieldCount; i++) {
                Field field = fields[i];
                boolean isAnnotated = field.isAnnotationPresent(clazz);
                if (isAnnotated) {
                    URIANT annotation = (URIANT) field.getAnnotation(clazz);
                    String frontendName = annotation.pathname();
                    // A repeated pathname overwrites the earlier field here and in
                    // middleFieldIndex.
                    middleField.put(frontendName, field);
                    middleFieldIndex.put(frontendName, i + 1);

                    String lowerName = field.getName();
                    lowerName = lowerName.toLowerCase();
                    // Names differing only in case collide, and the later field wins.
                    middleFieldByLowerName.put(lowerName, field);
                    middleFieldByIndex.put(i + 1, field);
                }
            }
        }
    }

    public Map<String, Field> getAllMiddleField() {
        return this.middleField;
    }

    public Field getMiddleField(String frontendName) {
        return this.middleField.get(frontendName);
    }

    /**
     * Case-insensitive lookup by Java field name: "USERNAME" finds field userName.
     */
    public Field getMiddleFieldII(String middleName) {
        middleName = middleName.toLowerCase();
        return this.middleFieldByLowerName.get(middleName);
    }

    public Field getMiddleFieldIII(int fieldIndex) {
        return this.middleFieldByIndex.get(fieldIndex);
    }

    /**
     * An unknown pathname yields null, which throws NullPointerException on unboxing.
     */
    public int getMiddleFieldIndex(String frontendName) {
        return this.middleFieldIndex.get(frontendName);
    }

    /**
     * Builds an embedded object's selector from a comma list such as "1,3" in foreignViewport. The
     * field must carry ColumnANT, since getAnnotation's result is dereferenced directly.
     */
    private JsonFieldSelector _maskEmbeddedObjectField(Field field) {
        ColumnANT columnAnnotation = field.getAnnotation(ColumnANT.class);
        String viewport = columnAnnotation.foreignViewport();
        JsonFieldSelector selector = new JsonFieldSelector();
        selector.selectIndex(viewport);
        return selector;
    }

    /**
     * Maps a single middle bean to a frontend bean; use {@link #toFrontendBean} for lists as well.
     */
    private CommonBeanClass _toFrontendBean(Object middleBean) {
        Object value = null;
        final CommonBeanClass commonBeanClass = new CommonBeanClass();
        if (middleField != null) {
            Iterator<String> _iterator = middleField.keySet().iterator();
            String selectorID = middleBean.getClass().getName();
            // When no selector exists for this class name, every mapped field is emitted.
            JsonFieldSelector jsonFieldSelector = actionContextAware.getJsonFieldSelector(selectorID);
            while (_iterator.hasNext()) {
                String frontendName = _iterator.next();
                Field field = middleField.get(frontendName);
                int index = middleFieldIndex.get(frontendName);
                if (jsonFieldSelector != null) {
                    // For example, index 2 is dropped under selector {1,3}.
                    boolean contained = jsonFieldSelector.contain(index);
                    if (!contained) {
                        continue;
                    }
                }
                try {
                    field.setAccessible(true);
                    value = field.get(middleBean);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                boolean bPrimitive = BeanHelper.isPrimitive(field);
                // Non-null embedded objects get their own selector and mapper; nulls skip this
                // step.
                if (!bPrimitive && value != null) {
                    selectorID = field.getType().getName();
                    jsonFieldSelector = _maskEmbeddedObjectField(field);
                    actionContextAware.setJsonFieldSelector(selectorID, jsonFieldSelector);
                    Class clazz = value.getClass();
                    // Unless the value's runtime class carries URIANT, toFrontendBean hands the
                    // value back unchanged.
                    MFSXMapper iterateMapper = new MFSXMapper(clazz);
                    value = iterateMapper.toFrontendBean(value); // recursion into the embedded object
                    // jsonFieldSelector now holds the embedded selector, so it must be reloaded
                    // for this bean. Otherwise the remaining fields would be filtered by the
                    // embedded viewport.
                    selectorID = middleBean.getClass().getName();
                    jsonFieldSelector = actionContextAware.getJsonFieldSelector(selectorID);
                }
                // Null becomes "", so every selected key is present in the result.
                if (value == null) {
                    value = "";
                }
                commonBeanClass.put(frontendName, value);
            }
        }
        return commonBeanClass;
    }

    public Object toFrontendBean(Object middleBean) {
        final Class clazz = URIANT.class;
        final boolean annotated = middleClazz.isAnnotationPresent(clazz);
        if (annotated) {
            // List elements reuse this mapper's tables, so they should be middleClazz instances;
            // three beans give three CommonBeanClass maps.
            if (middleBean instanceof List) {
                List list = (List) middleBean;
                int size = list.size();
                List<CommonBeanClass> result = new ArrayList<CommonBeanClass>(size);
                for (int i = 0; i < size; i++) {
                    Object object = list.get(i);
                    CommonBeanClass row = _toFrontendBean(object);
                    result.add(row);
                }
                return result;
            } else { // object
                return _toFrontendBean(middleBean);
            }
        }
        return middleBean;
    }

    /**
     * 提取客户端对象数据,构造对象
     *
     * @return Middletier desired Object
     */
    public Object toMiddleBean(Map frontendMap) {
        final Class uriantClass = URIANT.class;
        final boolean annotated = middleClazz.isAnnotationPresent(uriantClass);
        if (annotated) {
            Object middleInstance = null;
            try {
                // Needs an accessible no-argument constructor; a failure is rethrown as the
                // project's IllegalStateException.
                middleInstance = middleClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new com.raltedor.web.base.exception.IllegalStateException("can't create " + middleClazz.getName());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new com.raltedor.web.base.exception.IllegalStateException("can't create " + middleClazz.getName());
            }
            Iterator<String> _iterator = frontendMap.keySet().iterator();
            while (_iterator.hasNext()) {
                String frontendName = _iterator.next();
                Field targetField = middleField.get(frontendName);
                // Keys with no matching pathname are ignored.
                if (targetField == null) {
                    continue;
                }
                final Class valueType = targetField.getType();
                Object value = frontendMap.get(frontendName); // nested maps are mapped recursively

                // A nested map becomes an instance of the field's declared type.
                if (value instanceof Map) {
                    Class clazz = targetField.getType();
                    MFSXMapper iterateMapper = new MFSXMapper(clazz);
                    Map nestedMap = (Map) value;
                    value = iterateMapper.toMiddleBean(nestedMap);
                } else {
                    // Date fields expect a String; any other value fails the cast.
                    if (valueType == Date.class) {
                        String dateString = (String) value;
                        value = jsonDateTypeAdapter.fromJson(dateString);
                    }
                    if (valueType.isPrimitive()) { // int and long fields are converted from their string values
                        if (valueType.getName().equals("int")) {
                            String intString = (String) value;
                            // The value is parsed as a double and then truncated, so "3.7" gives
                            // 3.
                            Double doubleValue = Double.parseDouble(intString);
                            value = doubleValue.intValue();
                        }
                        if (valueType.getName().equals("long")) {
                            String longString = (String) value;
                            // Unlike int, this accepts only whole numbers: "12.0" throws
                            // NumberFormatException.
                            Long longValue = Long.parseLong(longString);
                            value = longValue.longValue();
                        }
                    }
                }
                try {
                    targetField.setAccessible(true);
                    // Other types are stored as given.
                    targetField.set(middleInstance, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return middleInstance;
        }
        return frontendMap;
    }
}
