/*
 * Holds one tip content string, set only by the constructor.
 */
package com.raltedor.web.base.ui.bean;

/**
 * 
 * @title TipItem.java
 */
public class TipItem {

	private String content;

	public TipItem(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
