/*
 * A runtime-retained annotation for fields and types that requires an id; the constructor
 * parameter types, parameter values and value ids all default to empty arrays.
 */
package com.raltedor.web.base.middle.esab.dxfactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Declare {

  String id();

  Class[] conparametertype() default {};

  Class[] conparametervalue() default {};

  String[] valuesId() default {};

}
