package com.dravivik.util;

import java.lang.reflect.InvocationTargetException;

/**
 * Loads classes by name and creates instances through their public constructors.
 */
public class ClassRegistry {

    public Class getClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    /**
     * Creates an instance through the public no-argument constructor.
     */
    public Object instantiate(Class beanClass) throws InstantiationException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return beanClass.getConstructor().newInstance();
    }

    /**
     * Creates an instance through the public constructor whose parameter types equal the
     * parameters' types, with their values.
     */
    public Object instantiate(Class beanClass, Parameter[] constructorParams)
            throws InvocationTargetException, InstantiationException, IllegalAccessException,
            NoSuchMethodException {
        int count = constructorParams.length;
        Class[] types = new Class[count];
        Object[] values = new Object[count];
        for (int c = 0; c < count; c++) {
            types[c] = constructorParams[c].getType();
            values[c] = constructorParams[c].getValue();
        }
        return beanClass.getConstructor(types).newInstance(values);
    }
}
