/*
 * Generic CRUD contract for entities of type T, keyed by string ids, with Filter-driven update and
 * search; CommonImp implements deleteH as a soft delete.
 */
package com.raltedor.web.base.middle.common;

import com.raltedor.web.base.middle.esab.filter.Filter;

import java.util.List;

public interface CommonFacade<T> {
    boolean create(T... ts);

    boolean update(Filter[] filters, T[] ts);

    boolean update(Filter filter, T t);

    boolean delete(String... ids);

    boolean deleteH(String... ids);

    T get(String id);

    List<T> getAll();

    List<T> searchMember(Filter filter);
}
