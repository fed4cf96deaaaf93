/*
 * Multi-line text widget: render writes a textArea element sized by cols and rows, which default
 * to 20 and 12 and can be changed through the setters before rendering. The escaped value becomes
 * the element's body rather than an attribute.
 */
package com.raltedor.web.base.ui.component;

import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.util.StringHelper;

/**
 * 
 * @title TextArea.java
 * @description 文本域
 */
public class TextArea extends Input {
	
	private int cols = 20;
	private int rows = 12;
	
	public void setCols(int cols) {
		this.cols = cols;
	}
	
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	public TextArea(ComponentANT componentANT) {
		super(componentANT);
	}

	/* (non-Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();

		sb.append("<div>");
		// Read through getters, so overrides of getName or getValue in subclasses take effect. The
		// title, handler and required marker that Input writes are not emitted here.
		String name = getName();
		String value = getValue();
		
		int cols = this.cols;
		int rows = this.rows;
		String attrName = "name";
		String cols_ = "cols";
		String rows_ = "rows";
		sb.append("<textArea " + attrName + "='" + name + "' " + cols_ + "='" + cols + "' " + rows_ + "='" + rows + "'>" + StringHelper.escapeHTML(value) + "</textArea>");
		sb.append("</div>");

		return sb.toString();
	}
}
