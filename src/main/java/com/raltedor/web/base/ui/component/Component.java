/*
 * Base type for form widgets: it copies every ComponentANT attribute into protected fields that
 * subclasses read when they render HTML. The static create method picks a subclass from the
 * annotation's inputType. Each widget overrides render, and the base version returns null. Titles
 * are localized on read through NameProvider, and a DateFormat is prepared once from the
 * annotation's dateFormat.
 */
package com.raltedor.web.base.ui.component;

import com.raltedor.web.base.localization.Name;
import com.raltedor.web.base.localization.NameProvider;
import com.raltedor.web.base.ui.annotation.ComponentANT;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 组件之基类
 * 
 * @title Component.java
 */
public class Component {
	
	/**
	 * Shared name that OperateComponent uses for its inputType, name and title.
	 */
	protected static final String OPERATE_COMPONENT_NAME = "operate";

	/**
	 * Set only through setContextPath; no constructor fills it.
	 */
	protected String contextPath;

	protected String name;

	protected String title;

	protected int width;

	protected int height;

	protected String inputType;

	protected String inputSubtype;

	protected String value;

	protected String valuePath;

	protected boolean require;

	protected String dateFormat;

	protected String css;

	protected String handler;

	protected String tip;

	protected int rights;

	protected boolean disable;

	protected DateFormat dateFormatter;

	/**
	 * Subclasses that use this constructor leave all fields at Java defaults, so dateFormatter
	 * stays null and width, height and rights are 0 until set.
	 */
	public Component() {
	}

	public Component(ComponentANT componentANT) {
		// 获取属性值
		name = componentANT.name();
		title = componentANT.title();
		width = componentANT.width();
		height = componentANT.height();

		inputType = componentANT.inputType();
		inputSubtype = componentANT.inputSubtype();
		value = componentANT.value();
		valuePath = componentANT.valuePath();

		require = componentANT.require();
		dateFormat = componentANT.dateFormat();

		css = componentANT.css();
		handler = componentANT.handler();
		tip = componentANT.tip();

		rights = componentANT.rights();
		disable = componentANT.disable();

		// dateformat
		if (dateFormat.trim().length() != 0) {
			dateFormatter = new SimpleDateFormat(dateFormat);
		} else {
			dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	}

	/**
	 * Chooses the widget by case-insensitive inputType: input, textarea and select map to Input,
	 * TextArea and Select. Any other value, such as hidden or button, gives a plain Component
	 * whose render returns null.
	 */
	public static Component create(ComponentANT componentANT) {

		String it = componentANT.inputType();

		if (it.equalsIgnoreCase("input")) {
			return new Input(componentANT);
		} else if (it.equalsIgnoreCase("textarea")) {
			return new TextArea(componentANT);
		} else if (it.equalsIgnoreCase("select")) {
			return new Select(componentANT);
		}

		return new Component(componentANT);
	}

	/**
	 * A base component produces no markup of its own, and each widget subclass overrides this.
	 */
	public String render() {
		return null;
	}
	
	public String getContextPath() {
		return contextPath;
	}

	public String getName() {
		return name;
	}

	/**
	 * Treats title as a lookup key. When NameProvider finds a Name for it, that localized text is
	 * returned, otherwise the raw title. A null title is returned as null without a lookup.
	 */
	public String getTitle() {
		String originTitle = title;
		if (originTitle != null) {
			// A new provider is created on every call, so nothing is cached in this class.
			NameProvider nameProvider = NameProvider.create();
			Name name = nameProvider.getName(originTitle);
			if (name != null) {
				originTitle = name.toString();
			}

			return originTitle;
		}
		return title;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getInputType() {
		return inputType;
	}

	public String getInputSubtype() {
		return inputSubtype;
	}

	public String getValue() {
		return value;
	}

	public String getValuePath() {
		return valuePath;
	}

	public boolean isRequire() {
		return require;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public DateFormat getDateFormatter() {
		return dateFormatter;
	}
	
	public String getCss() {
		return css;
	}

	public String getHandler() {
		return handler;
	}

	public String getTip() {
		return tip;
	}
	
	public int getRights() {
		return rights;
	}

	public boolean isDisable() {
		return disable;
	}
	
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public void setInputSubtype(String inputSubtype) {
		this.inputSubtype = inputSubtype;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValuePath(String valuePath) {
		this.valuePath = valuePath;
	}

	public void setRequire(boolean require) {
		this.require = require;
	}

	/**
	 * Changing the pattern does not rebuild dateFormatter, so call setDateFormatter as well to
	 * keep the two in step.
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setDateFormatter(DateFormat dateFormatter) {
		this.dateFormatter = dateFormatter;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setRights(int rights) {
		this.rights = rights;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}
}
