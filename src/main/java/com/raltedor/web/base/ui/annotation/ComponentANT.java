package com.raltedor.web.base.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * UI组件
 * <p>指定UI展现元素
 * 
 * @title ComponentANT.java
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ComponentANT {

	/**
	 * 组件名称
	 * 
	 * @return 组件名称
	 */
	String name() default "";

	/**
	 * 标题
	 * 
	 * @return 标题
	 */
	String title() default "";

	/**
	 * 宽度
	 * 
	 * @return 宽度
	 */
	int width() default 50;

	/**
	 * 高度
	 * 
	 * @return 高度
	 */
	int height() default 30;

	/**
	 * 输入类型 如： 单行、多行 数字
	 * 
	 * @return 输入类型
	 */
	String inputType() default "";

	/**
	 * 输入类型 如： 文本域
	 * 
	 * @return 输入类型
	 */
	String inputSubtype() default "";

	/**
	 * 值
	 * 
	 * @return 值
	 */
	String value() default "";

	/**
	 * 值的指定动态路径
	 * 
	 * @return 值的指定动态路径
	 */
	String valuePath() default "";

	/**
	 * 必填
	 * 
	 * @return 是否必填
	 */
	boolean require() default false;

	/**
	 * 时间格式
	 * 
	 * @return 时间格式
	 */
	String dateFormat() default "";

	/**
	 * css样式
	 * 
	 * @return css样式
	 */
	String css() default "";

	/**
	 * 事件处理程序
	 * 
	 * @return 事件处理程序
	 */
	String handler() default "";

	/**
	 * 提示
	 * 
	 * @return 提示
	 */
	String tip() default "";

	/**
	 * 权限
	 */
	int rights() default 1;

	/**
	 * 禁用
	 */
	boolean disable() default false;
}
