/*
 * Marker subtype of JutiValue that declares no methods of its own.
 */
package com.raltedor.web.base.middle.esab.expression.operatevalue;

public interface DanshuValue extends JutiValue {
}
