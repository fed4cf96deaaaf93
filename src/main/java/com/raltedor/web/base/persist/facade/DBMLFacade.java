/*
 * Produces SQL strings that insert, update, delete and select rows of one table, optionally
 * limited to given columns or narrowed by a filter.
 */
package com.raltedor.web.base.persist.facade;

import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.persist.Column;

public interface DBMLFacade {

	public String sqlInsertRow();

	public String sqlUpdateRow(Filter filter, Column ...columns);

	public String sqlDeleteRow();

	public String sqlSelectRow(Filter filter, Column ...columns);

	public String sqlSelectAllRow(Column ...columns);

	public <T> String sqlGetRow(T key, Column ...columns);
	
}
