/*
 * Immutable pair of a field position and a sort direction, set by the constructor and read by
 * SortDescriber when it serializes.
 */
package com.raltedor.web.base.persist.sort;

/**
 * @title SortEntry.java
 */
public class SortEntry {

	/**
	 * 字段寻址, 实体属性顺序位置
	 */
	private int index;

	/**
	 * 字段排序方向
	 */
	private String direction;

	public SortEntry(int index, String direction) {
		this.index = index;
		this.direction = direction;
	}

	public int getIndex() {
		return index;
	}

	public String getDirection() {
		return direction;
	}

}
