package com.dravivik.util.beans;

import java.beans.beancontext.BeanContext;
import java.util.Iterator;

/**
 * A TypeContext is a {@link java.beans.beancontext.BeanContext} that provides access to supported types.
 */
public interface TypeContext extends BeanContext {
    /**
     * Returns an Iterator for this TypeContext's supported types.
     * @return java.util.Iterator An Iterator for this TypeContext's supported types.
     */
    public Iterator getSupportedTypes();
    
    /**
     * Checks if this TypeContext supports the specified type.
     * @param clazz The Class type to check for.
     * @return boolean <code>true</code> if this TypeContext supports the specified Class.
     */
    public boolean supports(Class clazz);
    
    /**
     * Checks if this TypeContext supports the specified child type.
     * @param child The child type.
     * @return boolean <code>true</code> if this TypeContext supports the specified child type.
     */
    public boolean supports(Object child);
}
