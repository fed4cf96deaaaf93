/*
 * Builds create- and drop-table SQL text for the Table given to the constructor, taking the name
 * and the column schema from that Table.
 */
package com.raltedor.web.base.persist.facade;

import com.raltedor.web.base.persist.Table;

import static com.raltedor.web.base.configure.constant.Character.WHITESPACE;

public class DBDLImp implements DBDLFacade {
	
	private Table table;

	/**
	 * Leaves table null; both sql methods read table, so build through the Table constructor.
	 */
	public DBDLImp(){

	}
	
	public DBDLImp(Table table){
		
		this.table = table;
		
	}
	
	
	/**
	 * The result is create table, one WHITESPACE, the table name, then the column schema inside
	 * parentheses.
	 */
	public String sqlCreateTable(){
		
		StringBuilder sb = new StringBuilder();
		String prefix = "create table";
		sb.append(prefix);

		String space = WHITESPACE.literal;
		sb.append(space);

		String tableName = table.getName();
		sb.append(tableName);
		
		sb.append("(");
		
		String nt = table.columnsToSchemaString();sb.append(nt);
		
		sb.append(")");	
		
		return sb.toString();
	}
	
	public String sqlDropTable(){

		StringBuilder sb = new StringBuilder();
		String prefix = "drop table";
		sb.append(prefix);

		String space = WHITESPACE.literal;
		sb.append(space);

		String tableName = table.getName();
		sb.append(tableName);

		return sb.toString();

	}
	
}
