package com.raltedor.web.base.controller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to indicate a action,the controller sensor will search and load it into
 * hosting container.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionANT {
    // The action id,also naturally action's 'relative path', the normal value is the name or part of
    // name of this type,e.g. 'someAction' of 'someAction.java'  .
    String name() default "";
    // The entity bean class. It's a required element.
    Class bean();
}
