/*
 * Renders a clickable button input with class btn, taking its name, label value and event-handler
 * text from the constructor.
 */
package com.raltedor.web.base.ui.component;

/**
 * 
 * @title Button.java
 */
public class Button extends Component {

	public Button(String name, String value, String handler) {
		this.name = name;
		this.value = value;
		this.handler = handler;
	}
	
	/* (non-Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();

		String attrName = "name";
		String attrValue = "value";
		// handler is inserted verbatim inside the tag as raw attribute text, for example
		// onclick='save()', so it must be a complete attribute string.
		sb.append("<input type='button' class='btn' "
				+ attrName + "='" + name + "' " + attrValue + "='" + value + "' "
				+ handler + "></input>");

		return sb.toString();
	}
}
