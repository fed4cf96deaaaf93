/*
 * Contract for classes that build the shared context in a single initContext call.
 */
package com.raltedor.web.base.context;

public interface ContextInitiator {
    public void initContext();
}
