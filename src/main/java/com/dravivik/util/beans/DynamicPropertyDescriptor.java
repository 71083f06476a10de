/*
 * Describes a bean property whose value lives in a named Property object held by a DynamicBean,
 * rather than behind getter and setter methods. The descriptor is built with no accessor names, so
 * the superclass finds no methods and reports no type, and the type is kept here instead. Reads
 * and writes look the Property up by name on each call. The read and write Method objects handed
 * to callers are this class's own getValue and setValue.
 */
package com.dravivik.util.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Ссылка на Property не хранится - всегда через DynamicBean (getProperty)
 */
public class DynamicPropertyDescriptor extends PropertyDescriptor {

    private Class propertyType;

    public DynamicPropertyDescriptor(String propertyName) throws IntrospectionException {
        // Null read and write names stop the superclass from looking up accessors on Object, which
        // leaves its property type null.
        super(propertyName, Object.class, null, null);
    }

    public DynamicPropertyDescriptor(String propertyName, Class propertyType) throws IntrospectionException {
        this(propertyName);
        setPropertyType(propertyType);
    }

    public Class getPropertyType() {
        // The superclass type is used when it has one. With the constructors here it stays null,
        // so the stored type is returned, or null if none was set.
        Class rc = getSuperPropertyType();
        if (rc == null) {
            rc = propertyType;
        }
        return rc;
    }

    protected Class getSuperPropertyType() {
        return super.getPropertyType();
    }
    private static final Logger logger = Logger.getLogger(DynamicPropertyDescriptor.class.getName());

    public static void main(String[] args) {
        try {
            PropertyDescriptor descr = new DynamicPropertyDescriptor("hello", Integer.class);
            logger.fine("==> Descr=" + descr);
            // Example: a descriptor for hello typed Integer reports Integer through the fallback.
            // The output appears only where this logger is enabled for FINE.
            logger.fine("==> Type=" + descr.getPropertyType());
        } catch (Throwable t) {
            logger.log(Level.SEVERE, t.getMessage(), t);
        }
    }

    public void setPropertyType(Class newPropertyType) {
        propertyType = newPropertyType;
    }
    private static Method dynamicReadMethod;
    private static Method dynamicWriteMethod;

    public Object getValue(Object bean) throws IllegalAccessException, InvocationTargetException {
        // The bean must be a DynamicBean, or the cast throws ClassCastException. A name the bean
        // does not know reads as null.
        Property prop = ((DynamicBean) bean).getProperty(getName());
        return prop == null ? null : prop.getValue();
    }

    public void setValue(Object bean, Object value) throws IllegalAccessException, InvocationTargetException, PropertyVetoException {
        Property prop = ((DynamicBean) bean).getProperty(getName());
        // Writing to a property the bean does not have is skipped without error.
        if (prop != null) {
            prop.setValue(value);
        }
    }

    protected static Method getDynamicReadMethod() {
        // The Method is looked up once and cached in a static field. If the lookup fails, the
        // error is logged, null is returned, and the lookup is tried again on the next call.
        if (dynamicReadMethod == null) {
            try {
                dynamicReadMethod = DynamicPropertyDescriptor.class.getMethod("getValue",
                        new Class[]{Object.class});
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return dynamicReadMethod;
    }

    protected static Method getDynamicWriteMethod() {
        if (dynamicWriteMethod == null) {
            try {
                dynamicWriteMethod = DynamicPropertyDescriptor.class.getMethod("setValue",
                        new Class[]{Object.class, Object.class});
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return dynamicWriteMethod;
    }

    /**
     * These Methods are declared on the descriptor class, so reflective callers must invoke them
     * on the descriptor with the bean as the first argument, not on the bean.
     */
    public synchronized Method getReadMethod() {
        return getDynamicReadMethod(); // всегда используем динамические
    }

    public synchronized Method getWriteMethod() {
        return getDynamicWriteMethod();
    }
}
