/*
 * Collapsible help box: render writes a localized help link that calls the page's reShow script on
 * helpDiv2. Below it sits a hidden helpDiv2 listing each Tip item, numbered from 1. The outer div
 * uses the css given to the constructor, or a sky-blue block style when none was given.
 */
package com.raltedor.web.base.ui.component;

import com.raltedor.web.base.localization.Name;
import com.raltedor.web.base.localization.NameProvider;
import com.raltedor.web.base.ui.bean.Tip;
import com.raltedor.web.base.ui.bean.TipItem;

import java.util.List;

/**
 * 支持多行展示
 * 
 * @title TipComponent.java
 */
public class TipComponent extends Component {

	private Tip tip;

	public TipComponent(Tip tip) {
		this.tip = tip;
	}

	public TipComponent(Tip tip, String css) {
		this.tip = tip;
		this.css = css;
	}

	/* (非 Javadoc)
	 * @see com.raltedor.web.base.ui.component.Component#render()
	 */
	@Override
	public String render() {
		StringBuilder sb = new StringBuilder();

		NameProvider nameProvider = NameProvider.create();
		String help = "help";
		// The link text is the localized name for the key help, and getName must return a Name
		// here because its toString is called directly.
		Name name = nameProvider.getName(help);
		help = name.toString();

		String tipCss = "background-color:skyblue;display:block;";
		// The one-argument constructor leaves css null, which selects the default style.
		if (css != null) {
			tipCss = css;
		}
		sb.append("<div id='helpDiv' align='left' style='" + tipCss + "'>");
		sb.append("<div id='helpDiv1'>");
		sb.append("<a href=\"javascript:reShow('helpDiv2')\">" + help
				+ "</a>");
		sb.append("</div>");
		sb.append("<div id='helpDiv2' style='display:none'>");

		List<TipItem> list = tip.getList();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			TipItem tipItem = list.get(i);
			String content = tipItem.getContent();
			sb.append("<li>");
			// Numbering starts at 1, so the third item renders as <li>3.text</li>.
			int i2 = i + 1;
			sb.append(i2 + "." + content);
			sb.append("</li>");
		}

		sb.append("</div>");
		sb.append("</div>");

		return sb.toString();
	}
}
