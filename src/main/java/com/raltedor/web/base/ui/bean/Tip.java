/*
 * Fluent collector of help lines: each addItem wraps the text in a TipItem and appends it, and
 * TipComponent later renders the list in insertion order.
 */
package com.raltedor.web.base.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @title Tip.java
 */
public class Tip {

	private List<TipItem> list = new ArrayList<>();

	/**
	 * 创建对象
	 */
	public static Tip create() {
		return new Tip();
	}

	/**
	 * 添加内容项
	 * 
	 * @param item
	 *            内容项
	 */
	public Tip addItem(String item) {
		TipItem tipItem = new TipItem(item);
		list.add(tipItem);

		return this;
	}

	/**
	 * Returns the backing list itself, so changes made through it alter this Tip.
	 */
	public List<TipItem> getList() {
		return list;
	}
}
