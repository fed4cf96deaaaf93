/*
 * Keys and fixed values for the system properties and context entries that the initiators and
 * sensors share, such as the root path, desired suffix and vendor, each exposing its text through
 * literal.
 */
package com.raltedor.web.base.configure.constant;

public enum PropertyKey {
    APPHOME("appHome"),
    USERHOME("user.home"),
    ROOTPATH("rp"),
    INITFILE("init.tz"),
    DATASOURCE("DataSource"),
    RESOURCES("resources"),
    TEMPLATE("templates"),
    DESIREDSUFFIX("desiredSuffix"),
    DESIREDSUFFIXVALUE(".class"),
    LOCALEVENDOR("localeVendor"),
    LOCALE("locale");

    public final String literal;
    private PropertyKey(String s){
        this.literal = s;
    }
}
