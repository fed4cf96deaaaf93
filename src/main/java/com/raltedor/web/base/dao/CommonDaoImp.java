/*
 * Maps entity objects to rows of their table with JDBC. create and delete reuse one prepared
 * statement per call, update builds one statement per object and filter, and every read goes
 * through _query. The SQL text comes from DBMLFacade, while _prepare and _setParameters bind
 * values in placeholder order. Reads take their column list from the thread's viewport, and getAll
 * and the searches also take their paging window from the thread's cursor driver. A foreign-one
 * column is written as the referenced object's id and read back by loading that object through
 * another CommonDaoImp for the referenced class.
 */
package com.raltedor.web.base.dao;

import com.raltedor.web.base.exception.IllegalStateException;
import com.raltedor.web.base.middle.esab.CursorDriver;
import com.raltedor.web.base.middle.esab.Viewport;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.persist.Column;
import com.raltedor.web.base.persist.SchemaInspector;
import com.raltedor.web.base.persist.context.PersistenceContextAware;
import com.raltedor.web.base.persist.facade.DBMLFacade;
import com.raltedor.web.base.persist.facade.DBMLImp;
import com.raltedor.web.base.persist.facade.SXMapper;
import com.raltedor.web.base.persist.filter.FilterResolverRSDB;
import com.raltedor.web.base.util.BeanHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * JDBC access to the table of one entity, through the connection the thread holds.
 * It never commits, rolls back or closes that connection.
 */
public class CommonDaoImp<T> implements CommonDao<T> {

    /**
     * Instantiated once per row read, so the class needs an accessible no-argument constructor.
     */
    private Class entity;

    /**
     * create binds one value per column in this order.
     */
    private List<Column> columns;

    /**
     * Translates between field names, column names and the entity's fields.
     */
    private SXMapper<T> sxMapper;

    private DBMLFacade dbmlFacade;

    /**
     * Source of the thread's connection, viewport and cursor driver.
     */
    private PersistenceContextAware persistenceContextAware;

    public CommonDaoImp(Class entity) {
        this.entity = entity;
        SchemaInspector schemaInspector = new SchemaInspector();
        this.columns = schemaInspector.inspect(entity).getColumns();
        this.sxMapper = new SXMapper<>(entity);
        this.dbmlFacade = new DBMLImp(entity, sxMapper);
        this.persistenceContextAware = new PersistenceContextAware();
    }

    @Override
    public boolean create(T... objs) {
        // One statement serves every object, and an empty objs still returns true. On an
        // SQLException, rows already inserted for earlier objects stay on the connection.
        String sql = dbmlFacade.sqlInsertRow();
        try (PreparedStatement statement = persistenceContextAware.getConnection().prepareStatement(sql)) {
            for (T obj : objs) {
                List<Object> values = new ArrayList<>();
                for (Column column : columns) {
                    values.add(_columnValue(column, obj));
                }
                _setParameters(statement, values);
                statement.executeUpdate();
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * sets the columns of the not null persisted fields of objs[i] on the rows filters[i] matches
     */
    @Override
    public boolean update(Filter[] filters, T[] objs) {
        int updated = 0;
        try {
            // filters[i] goes with objs[i], so filters needs at least as many entries as objs.
            for (int i = 0; i < objs.length; i++) {
                Set<Field> notNullFields = BeanHelper.notNullField(objs[i]);
                List<Column> setColumns = new ArrayList<>();
                List<Object> values = new ArrayList<>();
                for (Field field : sxMapper.getPersistField()) {
                    // Null fields are left out, so update can't set a column to null.
                    if (notNullFields.contains(field)) {
                        Column column = sxMapper.map(field.getName());
                        setColumns.add(column);
                        values.add(_columnValue(column, objs[i]));
                    }
                }
                Column[] columnArray = setColumns.toArray(new Column[0]);
                String sql = dbmlFacade.sqlUpdateRow(filters[i], columnArray);
                List<Object> filterValues = new FilterResolverRSDB(filters[i]).getParameterValues();
                // _prepare binds values left to right, so the set values must come before the
                // filter values.
                if (filterValues != null) {
                    values.addAll(filterValues);
                }
                try (PreparedStatement statement = _prepare(sql, values)) {
                    updated += statement.executeUpdate();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        // True when at least one row changed across all objects. Both a filter that matches no row
        // and an SQLException give false.
        return updated > 0;
    }

    @Override
    public boolean delete(String... ids) {
        String sql = dbmlFacade.sqlDeleteRow();
        int deleted = 0;
        // The id is the statement's only parameter, and the statement runs once for each id.
        try (PreparedStatement statement = persistenceContextAware.getConnection().prepareStatement(sql)) {
            for (String id : ids) {
                statement.setString(1, id);
                deleted += statement.executeUpdate();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        // False when none of the ids matched a row, for example ids that were already deleted.
        return deleted > 0;
    }

    @Override
    public T get(String id) {
        // Not paged, so the cursor driver can't skip the single row.
        String sql = dbmlFacade.sqlGetRow(id, _viewportColumns());
        List<Object> parameters = Collections.<Object>singletonList(id);
        return _first(_query(sql, parameters, false));
    }

    @Override
    public List<T> getAll() {
        String sql = dbmlFacade.sqlSelectAllRow(_viewportColumns());
        // The parameters are null, which _prepare accepts only because this SQL has no
        // placeholder.
        return _query(sql, null, true);
    }

    @Override
    public List<T> searchMember(Filter filter) {
        String sql = dbmlFacade.sqlSelectRow(filter, _viewportColumns());
        FilterResolverRSDB filterResolver = new FilterResolverRSDB(filter);
        return _query(sql, filterResolver.getParameterValues(), true);
    }

    @Override
    public List<T> searchMemberWithParent(Filter... filters) {
        List<T> result = new ArrayList<>();
        for (Filter filter : filters) {
            // Each search is paged on its own by the same cursor driver, and a row matched by two
            // filters appears twice.
            List<T> found = searchMember(filter);
            if (found != null) {
                result.addAll(found);
            }
        }
        return result;
    }

    /**
     * the whole record of this id, whatever the thread's viewport
     */
    private T _load(String id) {
        // The overload without a column list is used, so every column is read whatever the
        // viewport.
        String sql = dbmlFacade.sqlGetRow(id);
        List<Object> parameters = Collections.<Object>singletonList(id);
        return _first(_query(sql, parameters, false));
    }

    private T _first(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Null when the thread has no viewport; the result goes to DBMLFacade unchanged.
     */
    private Column[] _viewportColumns() {
        Viewport viewport = persistenceContextAware.getViewport();
        if (viewport == null) {
            return null;
        }
        return viewport.DBSee();
    }

    /**
     * the value the column stores for obj; a referenced entity is stored by its id (first declared field)
     */
    private Object _columnValue(Column column, Object obj) {
        Field field = sxMapper.getFieldByColumnName(column.getName());
        Object value = _fieldValue(field, obj);
        // For example, a referenced object whose first declared field holds "a9" is stored as
        // "a9".
        if (value != null && column.isForeignOne()) {
            Field idField = value.getClass().getDeclaredFields()[0];
            value = _fieldValue(idField, value);
        }
        return value;
    }

    private Object _fieldValue(Field field, Object obj) {
        // setAccessible lets private fields be read. A failed read yields null, which binds as SQL
        // NULL.
        field.setAccessible(true);
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void _setParameters(PreparedStatement statement, List<Object> values) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            // JDBC parameters are 1-based, hence i + 1. Streams are bound as binary, and dates as
            // Timestamps that keep the milliseconds.
            if (value instanceof InputStream) {
                statement.setBinaryStream(i + 1, (InputStream) value);
            } else if (value instanceof Date) {
                Date date = (Date) value;
                statement.setTimestamp(i + 1, new Timestamp(date.getTime()));
            } else {
                statement.setObject(i + 1, value);
            }
        }
    }

    /**
     * binds the values to the placeholders; the value list of an "in (?)" comes quoted
     * from Expression, and stands in the sql itself
     */
    private PreparedStatement _prepare(String sql, List<Object> values) throws SQLException {
        StringBuilder prepared = new StringBuilder();
        List<Object> bound = new ArrayList<>();
        // The limit -1 keeps a trailing empty part, so n placeholders give n + 1 parts, and
        // values.get(i) belongs to the i-th placeholder. For example, "a = ? and b in (?)" splits
        // into "a = ", " and b in (" and ""; the first value is bound and the second is written
        // into the text.
        String[] parts = sql.split("\\?", -1);
        for (int i = 0; i < parts.length; i++) {
            prepared.append(parts[i]);
            // No placeholder follows the last part.
            if (i == parts.length - 1) {
                break;
            }
            if (parts[i].endsWith(" in (")) {
                prepared.append(values.get(i));
            } else {
                prepared.append("?");
                bound.add(values.get(i));
            }
        }
        PreparedStatement statement = persistenceContextAware.getConnection().prepareStatement(prepared.toString());
        _setParameters(statement, bound);
        return statement;
    }

    /**
     * reads the rows into new entity instances, paged by the thread's cursor driver when paged is true
     */
    @SuppressWarnings("unchecked")
    private List<T> _query(String sql, List<Object> parameters, boolean paged) {
        // Only paged reads consult the cursor driver; without one, every row is read.
        CursorDriver cursorDriver = paged ? persistenceContextAware.getCursorDriver() : null;
        int skip = cursorDriver == null ? 0 : cursorDriver.getAbsolute();
        int max = cursorDriver == null ? Integer.MAX_VALUE : cursorDriver.getMaxRows();
        List<T> result = new ArrayList<>();
        try (PreparedStatement statement = _prepare(sql, parameters);
             ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();
            // The size check runs before next(), so no further row is fetched once max rows are
            // kept. With absolute 1 and max rows 1, row 0 is skipped, row 1 is kept, and the loop
            // stops.
            for (int row = 0; result.size() < max && resultSet.next(); row++) {
                if (row < skip) {
                    continue;
                }
                T instance = (T) entity.newInstance();
                for (int i = 1; i <= columnCount; i++) {
                    String columnName = metaData.getColumnName(i);
                    Object value = resultSet.getObject(i);
                    // The column is looked up by the name the database reports for the result
                    // column.
                    Column column = sxMapper.getColumnByColumnName(columnName);
                    if (value != null && column.isForeignOne()) {
                        // A new DAO for the referenced class loads that record whole by the stored
                        // id, one query per referenced value.
                        CommonDaoImp referenced = new CommonDaoImp(column.getForeignOne());
                        value = referenced._load(String.valueOf(value));
                    }
                    sxMapper.setValue(instance, columnName, value);
                }
                result.add(instance);
            }
        } catch (SQLException e) {
            // Checked failures become the project's IllegalStateException, carrying the message.
            throw new IllegalStateException("query failed: " + e.getMessage());
        } catch (InstantiationException e) {
            throw new IllegalStateException("can't create " + entity.getName());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("can't create " + entity.getName());
        }
        return result;
    }
}
