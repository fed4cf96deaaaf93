/*
 * Contract for turning a filter into a prepared WHERE fragment plus the list of values to bind to
 * its placeholders.
 */
package com.raltedor.web.base.persist.filter;

import com.raltedor.web.base.persist.facade.SXMap;

import java.util.List;

/**
 * 
 * @title FilterResolver.java
 */
public interface FilterResolver {

	List<Object> getParameterValues();
		
	String filterClausePreparedString(SXMap sxMapper);
}
