package com.dravivik.util;

import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.Icon;

/**
 * Introspection, icons and class loading for beans.
 */
public interface BeansToolkit {
    /**
     * Returns the BeanInfo of the class, or null for a null class.
     */
    public BeanInfo getBeanInfo(Class clazz)
            throws InstantiationException, IllegalAccessException, IntrospectionException;

    public ClassRegistry getClassRegistry();

    /**
     * Returns the icon of the default icon kind for the bean, or null.
     */
    public Icon getIcon(Object bean);

    /**
     * Returns the pixel size of an icon kind.
     */
    public Dimension getIconKindSize(int iconKind);

    /**
     * Returns the descriptor of the named property; an absent property throws
     * IntrospectionException.
     */
    public PropertyDescriptor getPropertyDescriptor(Class clazz, String propertyName)
            throws InstantiationException, IntrospectionException, IllegalAccessException;
}
