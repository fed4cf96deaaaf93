package com.raltedor.web.base.controller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * entity可通过该注解显示指定对应页面地址，该地址为页面的'id'属性值。在多页面且页面表单无区别
 * 的情况下，该注解很有用。
 * <p>
 * 另外该注解在类级别有另一个用处，它可放在actionconfig类型上，表明其所有的方法都以它的pathname做为URL的一部分,
 * 该机制更特殊，通常只用在非RESTFul JSONAction中。所以可放在字段或类型上  .
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface URIANT {
    // 实际上应该叫pageId更合适点.包含子路径，可正可负.正值增加相对子目录,0表示当前,负值上移相对目录数
    String pathname() default "";
}
