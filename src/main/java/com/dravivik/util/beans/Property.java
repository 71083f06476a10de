package com.dravivik.util.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.reflect.InvocationTargetException;

/** Represents a JavaBean property.
 * <p>You may change the value of a property (without changing its
 *  class) by calling to setValue (with the desired new property value).
 *  Unsupported changes must be denied with a PropertyVetoException
 *  in the vetoable change listener.
 *
 */
public interface Property {
	/** PropertyDescriptor name. Same as getDescriptor().getName().
	 */
	public String getName();

	/** JavaBean property descriptor object.
	 */
	public PropertyDescriptor getDescriptor();

	/** Get current value of property.
	 * @return Property current value (call to property getter method).
	 * @see java.beans.PropertyDescriptor#getReadMethod()
	 * @see java.lang.reflect.Method#invoke
	 */
	public Object getValue()
       throws IllegalAccessException, InvocationTargetException;

	/** Sets current value of property.
	 */
	public void setValue(Object value)
		throws IllegalAccessException, InvocationTargetException,
		PropertyVetoException;
		
	/** Adds a property change listener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);
	
	/** Adds a vetoable change listener.
	 */
	public void addVetoableChangeListener(VetoableChangeListener listener);
	
	/** Removes a property change listener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);
	
	/** Removes a vetoable change listener.
	 */
	public void removeVetoableChangeListener(VetoableChangeListener listener);
}
