/*
 * Holds one named value together with its PropertyDescriptor and notifies listeners when the value
 * changes. The listener support objects are created lazily, on the first add or remove of a
 * listener. setValue fires vetoable events before storing and change events after, each only if
 * its support object exists. Externalization writes the descriptor's name and type and then the
 * value. Reading rebuilds a DynamicPropertyDescriptor from the name and type before restoring the
 * value through setValue.
 */
package com.dravivik.util.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;

public abstract class AbstractProperty implements Property, Externalizable {
    
    private PropertyDescriptor descriptor;
    
    private Object value;
    
    private PropertyChangeSupport propertyChangeSupport;
    
    private VetoableChangeSupport vetoableChangeSupport;
    
    public AbstractProperty(PropertyDescriptor descriptor) {
	super();
	setDescriptor(descriptor);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
	getPropertyChangeSupport().addPropertyChangeListener(pcl);
    }
    
    public void addVetoableChangeListener(VetoableChangeListener vcl) {
	getVetoableChangeSupport().addVetoableChangeListener(vcl);
    }
    
    protected PropertyChangeSupport createPropertyChangeSupport() {
	return new PropertyChangeSupport(this);
    }
    
    protected VetoableChangeSupport createVetoableChangeSupport() {
	return new VetoableChangeSupport(this);
    }

    public PropertyDescriptor getDescriptor() {
	return descriptor;
    }
    
    public String getName() {
	// Without a descriptor the property has no name, and events built by getPropertyChangeEvent
	// then carry a null property name.
	return (descriptor == null) ? null : descriptor.getName();
    }
    
    protected PropertyChangeEvent getPropertyChangeEvent(Object oldValue,
	    Object newValue) {
	return new PropertyChangeEvent(this, getName(), oldValue, newValue);
    }
    
    protected PropertyChangeSupport getPropertyChangeSupport() {
	if (propertyChangeSupport == null)
	    setPropertyChangeSupport(createPropertyChangeSupport());
	return propertyChangeSupport;
    }
    
    public Object getValue() throws InvocationTargetException, IllegalAccessException {
	return value;
    }
    
    protected VetoableChangeSupport getVetoableChangeSupport() {
	if (vetoableChangeSupport == null)
	    setVetoableChangeSupport(createVetoableChangeSupport());
	return vetoableChangeSupport;
    }
    
    public void readExternal(ObjectInput in) throws IOException,
	    ClassNotFoundException {
	try {
	    // A PropertyDescriptor is not serializable, so its name and type are stored.
	    setDescriptor(new DynamicPropertyDescriptor((String) in.readObject(), (Class) in.readObject()));
	    // Restoring through setValue fires events to any listeners already registered on this
	    // object, and a veto ends up as an IOException below.
	    setValue(in.readObject());
	} catch (IOException e) {
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Throwable e) {
	    // Any other failure, such as a veto or reflection error, is rethrown as an IOException
	    // carrying only its text.
	    throw new IOException("" + e);
	}
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
	getPropertyChangeSupport().removePropertyChangeListener(pcl);
    }
    
    public void removeVetoableChangeListener(VetoableChangeListener vcl) {
	getVetoableChangeSupport().removeVetoableChangeListener(vcl);
    }
    
    protected void setDescriptor(PropertyDescriptor newDescriptor) {
	this.descriptor = newDescriptor;
    }
    
    protected void setPropertyChangeSupport(
	    PropertyChangeSupport newPropertyChangeSupport) {
	propertyChangeSupport = newPropertyChangeSupport;
    }
    
    public synchronized void setValue(Object value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
	Object old = this.value;
	// Identity comparison: setting the same object again fires nothing, while an equal but
	// distinct object still goes through the veto step.
	if (old == value)
	    return;
	PropertyChangeEvent ev = getPropertyChangeEvent(old, value);
	if (vetoableChangeSupport != null)
	    vetoableChangeSupport.fireVetoableChange(ev);
	this.value = value;
	// PropertyChangeSupport skips the event when old and new values are non-null and equal, even
	// though the field was updated.
	if (propertyChangeSupport != null)
	    propertyChangeSupport.firePropertyChange(ev);
    }
    
    protected void setVetoableChangeSupport(
	    VetoableChangeSupport newVetoableChangeSupport) {
	vetoableChangeSupport = newVetoableChangeSupport;
    }
    
    public void writeExternal(ObjectOutput out) throws IOException {
	out.writeObject(getName());
	// The name, the type and then the value are written in the order readExternal reads them back.
	out.writeObject(descriptor == null ? null : descriptor.getPropertyType());
	out.writeObject(value);
    }
}
