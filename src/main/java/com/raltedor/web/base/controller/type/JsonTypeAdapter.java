/*
 * Converts values of one type to a JSON string and back.
 */
package com.raltedor.web.base.controller.type;

public interface JsonTypeAdapter<T> {
    public String toJson(T srcDate);

    public T fromJson(String json);
}
