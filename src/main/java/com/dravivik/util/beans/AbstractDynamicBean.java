/*
 * Implements a bean whose properties live in a name-to-Property map filled at run time rather than
 * in fixed getter and setter methods. Subclasses supply the properties in initProperties, which
 * the constructor calls. addProperty attaches the handler from getChangeHandler as both a
 * property-change and a vetoable-change listener, and removeProperty detaches it. Typed getters
 * and setters unbox or box values and go through getValue and setValue, which look up the Property
 * by name and throw IllegalAccessException when it is absent. Serialization writes a count
 * followed by each Property, and reading re-adds them under their own names.
 */
package com.dravivik.util.beans;

import com.dravivik.util.Data;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.SimpleBeanInfo;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractDynamicBean extends PropertySupport implements
	DynamicBean, Externalizable {
    
    private static final Logger logger = Logger
	    .getLogger(AbstractDynamicBean.class.getName());
    
    protected class DynamicBeanInfo extends SimpleBeanInfo {
	private BeanDescriptor beanDescriptor;

	public DynamicBeanInfo() {
	    super();
	}

	/**
	 * Names are read afresh on each call, so the result follows properties added or removed after
	 * this BeanInfo was created. Any exception is logged, and null is returned instead of a
	 * partial array.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
	    try {
		String[] names = getPropertyNames();
		int num = names.length;
		PropertyDescriptor[] descr = new PropertyDescriptor[num];
		for (int c = 0; c < num; c++) {
		    Property prop = getProperty(names[c]);
		    descr[c] = (prop == null) ? null : prop.getDescriptor();
		}
		return descr;
	    } catch (Exception e) {
        	logger.log(Level.SEVERE, e.getMessage(), e);
	    }
	    return null;
	}
	
	public BeanDescriptor getBeanDescriptor() {
	    return beanDescriptor;
	}

	public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
	    this.beanDescriptor = beanDescriptor;
	}
    }
    
    private BeanInfo beanInfo;
    
    /**
     * Keyed by property name. HashMap has no defined order, so names, property arrays, descriptors
     * and serialized order follow no particular sequence.
     */
    private Map props = new HashMap();
    
    public AbstractDynamicBean() {
	super();
	// The initializer for props has already run at this point, so initProperties can call
	// addProperty. Fields declared in a subclass are not yet set by their own initializers when it
	// runs.
	initProperties();
    }
    
    protected abstract void initProperties();

    
    protected synchronized void addProperty(String name, Property p) {
	if (p == null)
	    return;
	// The same Property object is never registered twice, even under another name, so a second
	// call is ignored and the property keeps its first name.
	if (props.containsValue(p))
	    return; // already present in collection
	// Replacing goes through removeProperty, so the displaced property loses its listeners before
	// the new one is stored.
	if (props.containsKey(name))
	    removeProperty(name); // another property is registered under this name
	props.put(name, p);
	p.addPropertyChangeListener(getChangeHandler());
	p.addVetoableChangeListener(getChangeHandler());
    }
    
    protected void finalize() throws Throwable {
	removeAllProperties();
    }
    
    public boolean getBoolean(String key) throws InvocationTargetException,
	    IllegalAccessException {
	// The typed getters cast to one wrapper type. For example, an Integer read through getLong
	// gives ClassCastException, and a null value gives NullPointerException on unboxing.
	return ((Boolean) getValue(key)).booleanValue();
    }
    
    public byte getByte(String key) throws InvocationTargetException,
	    IllegalAccessException {
	return ((Byte) getValue(key)).byteValue();
    }
    
    public char getChar(String key) throws IllegalAccessException,
	    InvocationTargetException {
	return ((Character) getValue(key)).charValue();
    }
    
    public double getDouble(String key) throws InvocationTargetException,
	    IllegalAccessException {
	return ((Double) getValue(key)).doubleValue();
    }
    
    public float getFloat(String key) throws InvocationTargetException,
	    IllegalAccessException {
	return ((Float) getValue(key)).floatValue();
    }
    
    public int getInt(String key) throws InvocationTargetException,
	    IllegalAccessException {
	return ((Integer) getValue(key)).intValue();
    }
    
    public long getLong(String key) throws InvocationTargetException,
	    IllegalAccessException {
	return ((Long) getValue(key)).longValue();
    }
    
    public Object getObject(String key) throws InvocationTargetException,
	    IllegalAccessException {
	return getValue(key);
    }

    public Property getProperty(String name) {
	return (Property) props.get(name);
    }
    
    public int getPropertyCount() {
	return props.size();
    }
    
    public String[] getPropertyNames() {
	Set keys = props.keySet();
	// The array is a snapshot, so later additions or removals do not change it.
	return (String[]) keys.toArray(new String[keys.size()]);
    }
    
    public Property[] getProperties() {
	Collection coll = props.values();
	return (Property[]) coll.toArray(new Property[coll.size()]);
    }
    
    public short getShort(String key) throws InvocationTargetException,
	    IllegalAccessException {
	return ((Short) getValue(key)).shortValue();
    }
    
    protected Object getValue(String property) throws InvocationTargetException, IllegalAccessException {
	Property prop = getProperty(property);
	if (prop == null)
	    throw new IllegalAccessException("Property not found: " + property);
	return prop.getValue();
    }

    
    public String[] propertyNames() {
	return getPropertyNames();
    }
    
    public boolean contains(String key) {
	return props.containsKey(key);
    }

    protected synchronized void removeAllProperties() {
	Set keys = props.keySet();
	// iterate over a copy, removeProperty modifies the map
	Iterator i = new ArrayList(keys).iterator();
	while (i.hasNext())
	    removeProperty((String) i.next());
    }
    
    protected synchronized void removeProperty(String name) {
	// Removing a name that is not registered does nothing.
	Property p = (Property) props.remove(name);
	if (p != null) {
	    p.removePropertyChangeListener(getChangeHandler());
	    p.removeVetoableChangeListener(getChangeHandler());
	}
    }
    
    public void setBoolean(String key, boolean value)
	    throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
	// Primitive setters box through the Data helpers and then follow the same lookup, veto and
	// notification path as setObject.
	setValue(key, Data.toBoolean(value));
    }
    
    public void setByte(String key, byte value) throws InvocationTargetException,
	    IllegalAccessException, PropertyVetoException {
	setValue(key, Data.toByte(value));
    }
    
    public void setChar(String key, char value) throws IllegalAccessException,
	    InvocationTargetException, PropertyVetoException {
	setValue(key, Data.toCharacter(value));
    }
    
    public void setDouble(String key, double value)
	    throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
	setValue(key, Data.toDouble(value));
    }
    
    public void setFloat(String key, float value) throws InvocationTargetException,
	    IllegalAccessException, PropertyVetoException {
	setValue(key, Data.toFloat(value));
    }
    
    public void setInt(String key, int value) throws InvocationTargetException,
	    IllegalAccessException, PropertyVetoException {
	setValue(key, Data.toInteger(value));
    }
    
    public void setLong(String key, long value) throws InvocationTargetException,
	    IllegalAccessException, PropertyVetoException {
	setValue(key, Data.toLong(value));
    }
    
    public void setObject(String key, Object value)
	    throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
	setValue(key, value);
    }
    
    public void setShort(String key, short value) throws InvocationTargetException,
	    IllegalAccessException, PropertyVetoException {
	setValue(key, Data.toShort(value));
    }
    
    protected void setValue(String property, Object value)
	    throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
	Property prop = getProperty(property);
	if (prop == null)
	    throw new IllegalAccessException("Property not found: " + property);
	// Veto and change events are fired by the Property itself, so a veto leaves the stored value
	// unchanged and propagates as PropertyVetoException.
	prop.setValue(value);
    }
    
    public void readExternal(ObjectInput in) throws IOException,
	    ClassNotFoundException {
	int count = in.readInt();
	for (int c = 0; c < count; c++) {
	    Property p = (Property) in.readObject();
	    // Re-adding through addProperty attaches the change handler to each restored property, and
	    // a repeated name replaces the earlier one.
	    addProperty(p.getName(), p);
	}
    }
    
    public void writeExternal(ObjectOutput out) throws IOException {
	Collection keys = props.keySet();
	int count = keys.size();
	out.writeInt(count);
	Iterator i = keys.iterator();
	// The loop is bounded by the count written above, so readExternal reads back exactly that many
	// objects.
	for (int c = 0; c < count; c++)
	    out.writeObject(props.get(i.next()));
    }
    
    public BeanInfo getBeanInfo() {
	// Created on first use and reused afterwards, so setBeanDescriptor and later callers share one
	// instance.
	if (beanInfo == null)
	    beanInfo = new AbstractDynamicBean.DynamicBeanInfo();
	return beanInfo;
    }
    
    public void setBeanDescriptor(BeanDescriptor descr) {
	// The cast relies on getBeanInfo returning a DynamicBeanInfo, which this class's version
	// always does.
	AbstractDynamicBean.DynamicBeanInfo info = (AbstractDynamicBean.DynamicBeanInfo) getBeanInfo();
	info.setBeanDescriptor(descr);
    }
}
