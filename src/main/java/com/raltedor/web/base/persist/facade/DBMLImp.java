/*
 * Builds prepared-statement SQL text for one entity class. The constructor derives a Table from
 * the class through SchemaInspector and keeps the given SXMapper, which is handed to filter
 * resolution and sort serialization. Column lists come from the Table unless the caller passes
 * columns, and values appear as placeholders that the caller binds. Both select-all and filtered
 * select read a SortDescriber from the current thread's context, so ordering must be placed there
 * on the same thread before the call.
 */
package com.raltedor.web.base.persist.facade;

import com.raltedor.web.base.middle.esab.dxfactory.Declare;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.persist.Column;
import com.raltedor.web.base.persist.PrimaryKey;
import com.raltedor.web.base.persist.SchemaInspector;
import com.raltedor.web.base.persist.Table;
import com.raltedor.web.base.persist.context.PersistenceContextAware;
import com.raltedor.web.base.persist.filter.FilterResolver;
import com.raltedor.web.base.persist.filter.FilterResolverRSDB;
import com.raltedor.web.base.persist.sort.SortDescriber;

import static com.raltedor.web.base.configure.constant.Character.EQUAL;
import static com.raltedor.web.base.configure.constant.Character.SPLITTER;
import static com.raltedor.web.base.configure.constant.Character.WHAT;
import static com.raltedor.web.base.configure.constant.Character.WHITESPACE;

@Declare(id = "DBMLFacade")
public class DBMLImp implements DBMLFacade {
	
	private Table table;
	
	private SXMapper mapper;

    private PersistenceContextAware persistenceContextAware;

    /**
     * Leaves table, mapper and the context accessor null; every sql method reads table, so build
     * through the class-and-mapper constructor.
     */
    public DBMLImp(){

    }
	
	public DBMLImp(Class clazz, SXMapper mapper){

		SchemaInspector schemaInspector = new SchemaInspector();
		table = schemaInspector.inspect(clazz);
		
		this.mapper = mapper;

        this.persistenceContextAware = new PersistenceContextAware();
	}
	
	/**
	 * Emits count question marks joined by SPLITTER, with no splitter after the last: count 3
	 * gives three marks with two splitters between them, and count 0 gives an empty string.
	 */
	private String _placeholderString(int count){
		
		StringBuilder sb = new StringBuilder();
		
		String splitter = SPLITTER.literal;
		
		for(int i = 0; i < count; i++){
			
			sb.append("?");
			
			if(i != count-1){
				
				sb.append(splitter);
				
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Joins the given columns' names with SPLITTER in argument order, with none after the last
	 * name.
	 */
	private String _columnsToNameString(Column ...columns){
		
		StringBuilder sb = new StringBuilder();
		
		int count = columns.length;
		
		String splitter = SPLITTER.literal;
		
		for(int i = 0; i < count; i++){
			
			Column column = columns[i];
			
			String columnName = column.getName();
			
			sb.append(columnName);
			
			if(i != count - 1){
				
				sb.append(splitter);
			}
		}
		
		return sb.toString();
	}
	
	public String sqlInsertRow(){
		
		StringBuilder sb = new StringBuilder();

		// One placeholder is emitted per entry of table.getColumns(), so callers bind that many
		// values.
		int count = table.getColumns().size();
		
		String space = WHITESPACE.literal;
		sb.append("insert into").append(space).append(table.getName()).append("(").append(table.columnsToNameString()).append(")").append(space).append("values(");
		
		String placeholders = _placeholderString(count);
		
		sb.append(placeholders);
		
		sb.append(")");
		
		return sb.toString();
	}
	
	/**
	 * Builds name EQUAL WHAT pairs joined by SPLITTER and skips null columns; the splitter is
	 * added only after something has been written, so for columns null, a, b the text is a EQUAL
	 * WHAT, SPLITTER, b EQUAL WHAT, with no leading splitter.
	 */
	private String _setValuePlaceholderString(Column ...columns){
		
		StringBuilder sb = new StringBuilder();
		
		int count = columns.length;
		
		String equal = EQUAL.literal;
		String placeholder = WHAT.literal;
		String splitter = SPLITTER.literal;
		
		for(int i = 0; i < count; i++){
			
			Column column = columns[i];
			
			if(column != null){
				
				String columnName = column.getName();
				
				if(sb.length() != 0){
					
					sb.append(splitter);
					
				}
				
				sb.append(columnName).append(equal).append(placeholder);
			}
		}
		
		return sb.toString();		
	}
	
	@Override
	public String sqlUpdateRow(Filter filter, Column ...columns){
		
		StringBuilder sb = new StringBuilder();
		
		String space = WHITESPACE.literal;
		sb.append("update").append(space).append(table.getName()).append(space).append("set").append(space);
		
		String setValue = _setValuePlaceholderString(columns);
		
		// The trailing space separates the set list from a where clause that may follow.
		sb.append(setValue).append(space);
		
		// With a null filter no where clause is appended, so the statement applies to every row of
		// the table.
		if(filter != null){
			
			FilterResolver filterResolver = new FilterResolverRSDB(filter);
			
			String whereClause = filterResolver.filterClausePreparedString(mapper);
			
			sb.append(whereClause);
			
		}
		
		
		return sb.toString();
	}
	
	public String sqlDeleteRow(){

		StringBuilder sb = new StringBuilder();

		String space = WHITESPACE.literal;

		sb.append("delete from").append(space).append(table.getName()).append(space);
		
		// The row to delete is chosen by the primary key's own where clause, appended after the
		// table name and a space.
		PrimaryKey primaryKey = table.getPrimaryKey();
		
		String keyWC = primaryKey.whereClause();
		sb.append(keyWC);

		return sb.toString();
	}
	
	/**
	 * @param columns nullable
	 */
	public String sqlSelectRow(Filter filter, Column ...columns){
		
		StringBuilder sb = new StringBuilder();

		String select = WHITESPACE.literal;

		sb.append("select").append(select);

		String nameString = null;

		// A null or empty columns argument falls back to the table's full name list.
		if(columns == null || columns.length == 0){
			
			nameString = table.columnsToNameString();
			
		}
		else{
			
			nameString = _columnsToNameString(columns);
			
		}

		String space = WHITESPACE.literal;

		sb.append(nameString).append(space).append("from").append(space).append(table.getName());

		if(filter != null){
			
			// The where clause is added only when the filter has entries, so an empty filter
			// selects the same rows as a null one.
			boolean ce = filter.containEntry();

			if(ce){
				
				FilterResolver filterResolver = new FilterResolverRSDB(filter);

				String whereClause = filterResolver.filterClausePreparedString(mapper);

				sb.append(whereClause);
			}

		}


        // Ordering comes from the thread context, not from the arguments; when a SortDescriber is
        // present, its serialized text follows order by.
        SortDescriber sortDescriber = this.persistenceContextAware.getSortDescriber();

        if(sortDescriber != null){

            String tmp = sortDescriber.serialize(mapper);

            sb.append(space)
              .append("order by")
              .append(space)
              .append(tmp);

        }


		return sb.toString();
	}
	
	
	/**
	 * Uses the same column choice and thread-context ordering as sqlSelectRow, but never adds a
	 * where clause.
	 */
	public String sqlSelectAllRow(Column ...columns){

		StringBuilder sb = new StringBuilder();

		String space = WHITESPACE.literal;

		sb.append("select").append(space);

		String nameString = null;

		if(columns == null || columns.length == 0){

			nameString = table.columnsToNameString();
			
		}
		else{

			nameString = _columnsToNameString(columns);

		}

		sb.append(nameString).append(space).append("from").append(space).append(table.getName());


        SortDescriber sortDescriber = this.persistenceContextAware.getSortDescriber();

        if(sortDescriber != null){

            String tmp = sortDescriber.serialize(mapper);

            sb.append(space)
                    .append("order by")
                    .append(space)
                    .append(tmp);

        }


		return sb.toString();
	}
	
	/**
	 * Selects the chosen columns, restricted by the primary key's where clause appended after the
	 * table name.
	 */
	public <T> String sqlGetRow(T key, Column ...columns){

		StringBuilder sb = new StringBuilder();

		String space = WHITESPACE.literal;

		sb.append("select").append(space);

		String nameString = null;

		if(columns == null || columns.length == 0){

			nameString = table.columnsToNameString();
			
		}
		else{

			nameString = _columnsToNameString(columns);

		}

		sb.append(nameString).append(space).append("from").append(space).append(table.getName()).append(space);


		String clause = table.getPrimaryKey().whereClause();
		sb.append(clause);

		return sb.toString();
		
	}
	
}
