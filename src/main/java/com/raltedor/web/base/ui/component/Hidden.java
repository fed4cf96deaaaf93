/*
 * Hidden form field with a name and a value, built either from plain strings or from a
 * ComponentANT.
 */
package com.raltedor.web.base.ui.component;

import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.util.StringHelper;

/**
 * 
 * @title Hidden.java
 * @description 隐藏
 */
public class Hidden extends Component {
	
	public Hidden(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Copies only name and value from the annotation rather than calling the annotated super
	 * constructor, so other fields such as dateFormatter stay unset.
	 */
	public Hidden(ComponentANT componentANT) {
		this.name = componentANT.name();
		this.value = componentANT.value();
	}

	/* (non-Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();
		
		String attrName = "name";
		String attrValue = "value";
		// Only the value passes through escapeHTML; the name is written as given.
		sb.append("<input type='hidden' " + attrName + "='" + name + "' " + attrValue + "='" + StringHelper.escapeHTML(value) + "'></input>");
		
		return sb.toString();
	}
}
