/*
 * Implements the facade for one entity class by delegating to a CommonDaoImp built for that class.
 * Each public method calls transactionalConnection first, then the DAO, then drops the per-query
 * entries from the thread's CommonContext. deleteH instead builds one filter and one marker entity
 * per id and routes them through the array update, which does the clearing.
 */
package com.raltedor.web.base.middle.common;

import com.raltedor.web.base.dao.CommonDao;
import com.raltedor.web.base.dao.CommonDaoImp;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.middle.esab.context.MiddleContextAware;
import com.raltedor.web.base.middle.esab.context.ThreadCommonContext;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.persist.facade.SXMap;
import com.raltedor.web.base.persist.facade.SXMapper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

public class CommonImp<T> implements CommonFacade<T> {
    private final String loggedEvent = "complete database access";
    private CommonDao<T> commonDao;
    private Class entity;
    private SXMap sxMap;
    private MiddleContextAware middleContextAware;

    /**
     * Leaves every collaborator null; only the Class constructor prepares the object for the
     * facade methods.
     */
    public CommonImp(){

    }

    public CommonImp(Class clazz){
        this.entity = clazz;

        this.sxMap = new SXMapper<>(clazz);

        this.middleContextAware = new MiddleContextAware();

        this.commonDao = new CommonDaoImp<>(clazz);
    }

    // the viewport (c1), sort describer (c3) and cursor driver (c6) serve one database access only
    private void _clearQueryContext(){
        // With no context bound to the thread there is nothing to clear.
        CommonContext commonContext = ThreadCommonContext.getContext();
        if (commonContext!=null){
            commonContext.remove("c1");
            commonContext.remove("c3");
            commonContext.remove("c6");
        }
    }

    @Override
    public boolean create(T... ts) {
        this.middleContextAware.transactionalConnection();

        // If the DAO throws, the exception propagates before the clearing step and c1, c3 and c6
        // stay set.
        boolean result = this.commonDao.create(ts);

        _clearQueryContext();
        return result;
    }

    @Override
    public boolean update(Filter[] filters, T[] ts) {
        this.middleContextAware.transactionalConnection();

        boolean result = this.commonDao.update(filters, ts);

        _clearQueryContext();
        return result;
    }

    /**
     * Wraps the filter and entity into one-element arrays for the DAO's paired form; the array's
     * component type is t's runtime class, so t must not be null.
     */
    @Override
    public boolean update(Filter filter, T t) {
        this.middleContextAware.transactionalConnection();

        Filter[] filters = new Filter[1];
        filters[0] = filter;
        Class clazz = t.getClass();
        T[] ts = (T[]) Array.newInstance(clazz,1);
        ts[0] = t;

        boolean result = this.commonDao.update(filters, ts);

        _clearQueryContext();
        return result;
    }


    /**
     * Opens the connection here and again inside update, which also clears the query context.
     */
    @Override
    public boolean deleteH(String... ids) {
        this.middleContextAware.transactionalConnection();

        return updateInsteadOfRemove(ids);

    }

    /**
     * Delete record(s) from database.
     * @param ids
     * @return
     */
    @Override
    public boolean delete(String... ids) {
        this.middleContextAware.transactionalConnection();

        boolean result = this.commonDao.delete(ids);

        _clearQueryContext();
        return result;
    }

    /**
     * Soft delete: marks each record with the given id as removed instead of deleting it.
     */
    private boolean updateInsteadOfRemove(String... ids){
        // Builds parallel arrays so filters[i] selects the row with id ids[i] and ts[i] carries
        // only removed = 1. Example: ids {"7","9"} yields criteria "=7" and "=9" with two fresh
        // entities; an empty ids array sends two empty arrays.
        int size = ids.length;
        Filter[] filters = new Filter[size];
        T[] ts = (T[]) Array.newInstance(this.entity,size);
        Field field = this.sxMap.getFieldByFieldName("removed");
        // Opened so the removed field can be written even when it is not public.
        field.setAccessible(true);


//        实际效果就是 个个id设置黑名单
        for (int i=0;i<size;i++){
            String idValue = ids[i];
            Filter filter = new Filter(this.entity);
            String criterion = "="+idValue;
            filter.createFilterEntryFName("id",criterion );
            filters[i] = filter;

            try {
                // Needs an accessible no-argument constructor; if creation or the write fails, the
                // trace is printed and ts[i] stays null.
                Object newInstance = this.entity.newInstance();
                field.set(newInstance,1);
                ts[i] = (T) newInstance;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        boolean result = update(filters,ts);
        return result;
    }


    /**
     * Get a record by {id}
     * @param id
     * @return
     */
    @Override
    public T get(String id) {
        this.middleContextAware.transactionalConnection();

        T result = this.commonDao.get(id);

        _clearQueryContext();
        return result;
    }

    @Override
    public List<T> getAll() {
        this.middleContextAware.transactionalConnection();

        List<T> result = this.commonDao.getAll();

        _clearQueryContext();
        return result;
    }

    @Override
    public List<T> searchMember(Filter filter) {
        this.middleContextAware.transactionalConnection();

        List<T> result =this.commonDao.searchMember(filter);

        _clearQueryContext();
        return result;
    }
}
