/*
 * Heading widget built from a ComponentANT; render wraps the annotation's value in a single h1
 * element with no other attributes.
 */
package com.raltedor.web.base.ui.component;

import com.raltedor.web.base.ui.annotation.ComponentANT;

/**
 * 
 * @title H.java
 * @description 标题组件
 */
public class H extends Component {

	public H(ComponentANT componentANT) {
		super(componentANT);
	}

	/* (non-Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();

		String value = getValue();
		sb.append("<h1>" + value + "</h1>");

		return sb.toString();
	}
}
