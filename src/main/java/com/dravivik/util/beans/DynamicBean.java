package com.dravivik.util.beans;

import java.beans.BeanInfo;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

/**
 * This is a PropertyMap that also exposes its own BeanInfo. It accepts listeners that are told
 * about property changes and listeners that can veto them.
 */
public interface DynamicBean extends PropertyMap {

    /**
     * get the beaninfo associated to this bean
     */
    public BeanInfo getBeanInfo();

    /**
     * add a listener for changing property value.
     * @param l the listener for notifing a property that is changed.
     */
    public void addPropertyChangeListener(PropertyChangeListener l);

    /**
     * add a listener for vetoing changing property value.
     * @param l the listener for vetoing a property that is changed.
     */
    public void addVetoableChangeListener(VetoableChangeListener l);

    /**
     * remove a listener for notifying its changing property value.
     * @param l the listener for notifing a property that is changed
     */
    public void removePropertyChangeListener(PropertyChangeListener l);

    /**
     * remove a listener for vetoing changing property value.
     * @param l the listener for vetoing a property that is changed.
     */
    public void removeVetoableChangeListener(VetoableChangeListener l);
}
