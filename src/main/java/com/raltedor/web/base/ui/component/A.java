/*
 * Renders a hyperlink: href fills the href attribute and the target argument becomes the visible
 * link text.
 */
package com.raltedor.web.base.ui.component;

/**
 * 
 * @title A.java
 */
public class A extends Component {
	
	private String target;
	private String href;
	
	/**
	 * Only these two values are set, and the inherited Component fields keep their Java defaults.
	 */
	public A(String target, String href) {
		this.target = target;
		this.href = href;
	}

	/* (non-Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();
		
		String attrHref = "href";
		sb.append("<a " + attrHref + "='" + href + "'>" + target + "</a>");
		
		return sb.toString();
	}
}
