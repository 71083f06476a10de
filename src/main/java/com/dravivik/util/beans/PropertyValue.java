/*
 * A name and value pair, set once in the constructor, that the toolkit's setValues reads and
 * getValues fills.
 */
package com.dravivik.util.beans;

/**
 * A property name with a value.
 */
public class PropertyValue {
    private String name;
    private Object value;

    public PropertyValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
