/*
 * Runtime annotation describing how a field or type maps to a table column: its name, type,
 * length, key, null and unique flags, and foreign references.
 */
package com.raltedor.web.base.persist.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets SXMapper find and read it through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ColumnANT {

    public String name() default "A";

    public String type() default "int";

    public int length() default 0;

    public boolean isKey() default false;

    public boolean nullable() default true;

    public boolean unique() default false;

    //描述对单条数据的外键依赖
    public Class foreignOne() default void.class;

    //描述存在多条数据的外键依赖
    public Class foreignSet() default void.class;

    //描述外键引用
    public String foreignViewport() default "";

}
