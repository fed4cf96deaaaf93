/*
 * Collects sort entries through a fluent builder and turns them into the body of an SQL ordering
 * list. Each entry holds a field position, not a name. serialize resolves that position to a
 * column through the given SXMap, so entries stay as positions until a mapping is supplied.
 * Entries are emitted in the order they were added.
 */
package com.raltedor.web.base.persist.sort;

import static com.raltedor.web.base.configure.constant.Character.SPLITTER;
import static com.raltedor.web.base.configure.constant.Character.WHITESPACE;

import com.raltedor.web.base.persist.Column;
import com.raltedor.web.base.persist.facade.SXMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @title SortDescriber.java
 */
public class SortDescriber {

	private static final String ASC = "asc";

	private static final String DESC = "desc";

	/**
	 * Insertion order is the sort priority: the first entry added is the primary ordering key.
	 */
	private List<SortEntry> sortEntryList = new ArrayList<>();

	/**
	 * 创建对象
	 */
	public static SortDescriber create() {
		return new SortDescriber();
	}

	/**
	 * 添加排序项
	 * 
	 * @param index
	 *            字段寻址, 实体属性顺序位置
	 * @param direction
	 *            字段排序方向
	 */
	public SortDescriber addSortEntry(int index, String direction) {
		// direction is stored exactly as given, unlike asc and desc, which use the fixed keywords.
		SortEntry sortEntry = new SortEntry(index, direction);
		sortEntryList.add(sortEntry);
		return this;
	}

	/**
	 * 添加排序
	 * 
	 * @param index
	 *            字段寻址, 实体属性顺序位置
	 */
	public SortDescriber asc(int index) {
		SortEntry sortEntry = new SortEntry(index, ASC);
		sortEntryList.add(sortEntry);
		return this;
	}

	/**
	 * 添加排序
	 * 
	 * @param index
	 *            字段寻址, 实体属性顺序位置
	 */
	public SortDescriber desc(int index) {
		SortEntry sortEntry = new SortEntry(index, DESC);
		sortEntryList.add(sortEntry);
		return this;
	}

	/**
	 * 序列化排序项对象为 sql 语法标准字符串
	 * 
	 * @param sxMap
	 *            字段映射器
	 */
	public String serialize(SXMap sxMap) {
		// If getColumnByFieldIndex maps 0 to A and 2 to C, then asc(0).desc(2) gives 'A asc' +
		// SPLITTER + 'C desc'. No entries give an empty string, and no ORDER BY keyword is ever
		// added here.
		StringBuilder sb = new StringBuilder();

		int size = sortEntryList.size();
		for (int i = 0; i < size; i++) {
			SortEntry sortEntry = sortEntryList.get(i);
			int index = sortEntry.getIndex();
			String direction = sortEntry.getDirection();

			Column column = sxMap.getColumnByFieldIndex(index);
			String columnName = column.getName();

			sb.append(columnName);
			sb.append(WHITESPACE.literal);
			sb.append(direction);
			
			// The splitter goes between entries only, never after the last one.
			if (i != size - 1) {
				sb.append(SPLITTER.literal);
			}
		}

		return sb.toString();
	}

}
