package com.dravivik.util;

/**
 * A typed value passed to a constructor or method.
 */
public class Parameter {
    private Class type;
    private Object value;

    public Parameter(Class type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Class getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
