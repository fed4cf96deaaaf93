/*
 * Single-line input widget: render emits a div holding an input tag whose type is inputSubtype. A
 * red asterisk follows the tag when the field is required. size and maxlength start at 12 and 25
 * and are written only for the text and password subtypes. Select and TextArea extend this class
 * and replace render.
 */
package com.raltedor.web.base.ui.component;

import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.util.StringHelper;

/**
 * 
 * @title Input.java
 * @description 输入
 */
public class Input extends Component {
	
	private int size = 12;
	private int maxlength = 25;
	
	/**
	 * Fields not given here keep Java defaults, so handler and title stay null unless set through
	 * the setters.
	 */
	public Input(String inputSubtype, String name, String value) {
		this.inputSubtype = inputSubtype;
		this.name = name;
		this.value = value;
	}
	
	public Input(ComponentANT componentANT) {
		super(componentANT);
	}

	public int getSize() {
		return size;
	}

	public int getMaxlength() {
		return maxlength;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
	}

	/* (non-Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();

		sb.append("<div>");
		String attrType = "type";
		String attrName = "name";
		String attrTitle = "title";
		String attrSize = "size";
		String attrMaxLength = "maxlength";
		String attrValue = "value";
		sb.append("<input " + attrType + "='" + inputSubtype + "' "
				+ attrName + "='" + name + "' " + attrTitle + "='" + title + "' ");
		
		// inputSubtype must be non-null here. The match ignores case, so TEXT and Password also
		// get size and maxlength.
		if (inputSubtype.equalsIgnoreCase("text") || inputSubtype.equalsIgnoreCase("password")) {
			sb.append(" " + attrSize + "='" + size + "' "
					+ " " + attrMaxLength + "='" + maxlength + "' ");
		}
		
		// handler is placed raw before the value attribute, and only the value is passed through
		// escapeHTML.
		sb.append(handler + " " + attrValue + "='" + StringHelper.escapeHTML(value) + "'></input>");

		boolean require = isRequire();
		if (require) {
			sb.append("<font color='red'>&nbsp;&nbsp;*</font>");
		}
		sb.append("</div>");

		return sb.toString();
	}
}
