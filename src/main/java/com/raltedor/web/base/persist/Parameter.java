/*
 * An empty class with no fields or methods.
 */
package com.raltedor.web.base.persist;

public class Parameter {
}
