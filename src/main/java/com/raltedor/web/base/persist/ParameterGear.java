/*
 * Keeps a list of Parameter objects: either a new empty ArrayList or the caller's own list, stored
 * by reference.
 */
package com.raltedor.web.base.persist;

import java.util.ArrayList;
import java.util.List;

public class ParameterGear {

    private List<Parameter> parameters;

    public ParameterGear() {
        parameters = new ArrayList<Parameter>();
    }

    public ParameterGear(List<Parameter> parameters) {
        this.parameters = parameters;
    }
}
