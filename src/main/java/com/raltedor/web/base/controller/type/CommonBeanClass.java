package com.raltedor.web.base.controller.type;

import java.util.LinkedHashMap;

/**
 * Common Bean Class. This is generic Java Object,
 * <p/>
 * It may be used for general information returning purpose,
 *
 * <pre>
 * Extending LinkedHashMap lets an instance hold any set of named properties
 * while keeping their insertion order, so that it supports object mapping.
 * </pre>
 */
public class CommonBeanClass extends LinkedHashMap {

}
