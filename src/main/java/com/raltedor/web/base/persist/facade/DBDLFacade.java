/*
 * Produces DDL strings that create or drop one table.
 */
package com.raltedor.web.base.persist.facade;

public interface DBDLFacade {

	public String sqlCreateTable();
	
	public String sqlDropTable();
	
}
