/*
 * Runtime-retained method annotation describing an HTTP endpoint: an id, a name, an upper-case
 * request method, a URI and an optional redirect that defaults to empty.
 */
package com.raltedor.web.base.controller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpANT {
    String hid();

    String name();

    /**
     * 请求方法，都用大写:GET/POST/DELETE...
     */
    String METHOD();

    String URI();

    String REDIRECT() default "";
}
