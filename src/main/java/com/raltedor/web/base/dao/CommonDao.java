/*
 * Declares generic persistence operations for one entity type: varargs create, filtered update,
 * delete and fetch by string id, and filter searches.
 */
package com.raltedor.web.base.dao;

import com.raltedor.web.base.middle.esab.filter.Filter;

import java.util.List;

public interface CommonDao<T> {
    public boolean create(T... objs);

    public boolean update(Filter[] filters, T[] objs);

    public boolean delete(String... ids);

    public T get(String id);

    public List<T> getAll();

    public List<T> searchMember(Filter filter);

    public List<T> searchMemberWithParent(Filter... filters);
}
