package com.dravivik.util;

/**
 * Creates instances of a given class.
 */
public interface Factory {
    /**
     * Creates an instance through the public no-argument constructor.
     */
    public static final Factory DEFAULT = new Factory() {
        public Object create(Class clazz) throws Exception {
            return clazz.getConstructor().newInstance();
        }
    };

    public Object create(Class clazz) throws Exception;
}
