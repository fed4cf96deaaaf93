/*
 * Converts dates to and from JSON text in the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.raltedor.web.base.controller.type;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JsonDateTypeAdapter implements JsonTypeAdapter<Date> {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public String toJson(Date srcDate) {
        // A fresh formatter each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared.
        return new SimpleDateFormat(DATE_FORMAT).format(srcDate);
    }

    @Override
    public Date fromJson(String json) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(json);
        } catch (ParseException e) {
            // Unparseable text prints the trace and returns null instead of throwing.
            e.printStackTrace();
            return null;
        }
    }
}
