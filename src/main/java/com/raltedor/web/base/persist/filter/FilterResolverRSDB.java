/*
 * Builds the relational-database form of a Filter: a WHERE clause whose text comes from the
 * filter's LogicRelation, with entity field names swapped for their mapped column names, plus the
 * values to bind. Both public methods read the same LogicRelation, one for the clause text and one
 * for the values.
 */
package com.raltedor.web.base.persist.filter;

import static com.raltedor.web.base.configure.constant.Character.WHITESPACE;

import com.raltedor.web.base.middle.esab.expression.LogicRelation;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.persist.Column;
import com.raltedor.web.base.persist.facade.SXMap;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关系型数据库
 * @title FilterResolverRSDB.java
 */
public class FilterResolverRSDB implements FilterResolver {

	private Filter filter;
	
	public FilterResolverRSDB(Filter filter) {
		this.filter = filter;
	}
	
	@Override
	public List<Object> getParameterValues() {

		// A filter with no entry yields null rather than an empty list, so callers must check for
		// null before binding.
		boolean b1 = filter.containEntry();
		if (!b1) {
			return null;
		}
		
		LogicRelation lr = filter.getLogicRelation();
		List<Object> values = lr.getOperateValues();

		return values;
	}

	@Override
	public String filterClausePreparedString(SXMap sxMapper) {
		StringBuilder sb = new StringBuilder();
		sb.append(WHITESPACE.literal);
		sb.append("where");
		sb.append(WHITESPACE.literal);
		
		LogicRelation lr = filter.getLogicRelation();
		String origin = lr.toParameterizeString();

		// replace entity field names with their mapped column names, each whole word once
		Field[] fields = sxMapper.getPersistField();
		Map<String, String> columnNames = new HashMap<String, String>();
		for (Field field : fields) {
			String fieldName = field.getName();
			Column column = sxMapper.map(fieldName);
			String originFieldName = column.getName();
			columnNames.put(fieldName, originFieldName);
		}
		// Each run of word characters is looked up on its own, so a field name inside a longer
		// token such as ageMax is left as is because \\w+ matches the whole token. For example,
		// with age mapped to AGE_COL, 'age > ?' becomes ' where AGE_COL > ?'.
		Matcher word = Pattern.compile("\\w+").matcher(origin);
		StringBuffer mapped = new StringBuffer();
		while (word.find()) {
			String columnName = columnNames.get(word.group());
			// quoteReplacement keeps any $ or backslash in a column name literal, and tokens that
			// are not field names are written back unchanged.
			word.appendReplacement(mapped, Matcher.quoteReplacement(columnName != null ? columnName : word.group()));
		}
		word.appendTail(mapped);
		
		sb.append(mapped);
		
		return sb.toString();
	}

}
