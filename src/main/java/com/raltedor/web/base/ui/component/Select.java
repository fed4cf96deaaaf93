/*
 * Drop-down widget: render wraps a select tag named after the component in a div. It fills the tag
 * with one option for each entry of the list set through setOptions. Any option whose value equals
 * the component's value is marked selected. It takes Input's constructor path but writes none of
 * Input's size, maxlength, title or handler output.
 */
package com.raltedor.web.base.ui.component;

import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.util.StringHelper;

import java.util.List;

/**
 * 
 * @title Select.java
 * @description 下拉框
 */
public class Select extends Input {

	private List<Option> options;

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public Select(ComponentANT componentANT) {
		super(componentANT);
	}

	/* (非 Javadoc)
	 * @see com.raltedor.web.base.ui.component.Input#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();

		sb.append("<div>");
		String attrName = "name";
		String view = _renderOption();
		sb.append("<select " + attrName + "='" + name + "'>" + view
				+ "</select>");
		sb.append("</div>");

		return sb.toString();
	}

	private String _renderOption() {
		StringBuilder sb = new StringBuilder();
		String attrValue = "value";
		// A null list renders an empty select, and the constructor does not set a default list.
		if (options != null) {
			int size = options.size();
			for (int i = 0; i < size; i++) {
				Option option = options.get(i);
				String name = option.getName();
				String value = option.getValue();
				// The comparison is exact and case-sensitive, and every option with a matching
				// value is marked selected, not just the first.
				String selectedAttr = this.value != null && this.value.equals(value) ? "selected" : "";
				sb.append("<option " + attrValue + "='" + StringHelper.escapeHTML(value) + "' " + selectedAttr + ">" + StringHelper.escapeHTML(name) + "</option>");
			}
		}
		return sb.toString();
	}
}
