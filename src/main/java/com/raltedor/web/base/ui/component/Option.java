/*
 * A dropdown option holding a name and a value, both fixed once constructed.
 */
package com.raltedor.web.base.ui.component;

/**
 * 
 * @title Option.java
 * @description 下拉框选项
 */
public class Option {

	private String name;
	private String value;

	public Option(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
