/*
 * Supplies the reflective work behind the BeansToolkit contract: reading and writing bean
 * properties through descriptors, calling public methods by name, and creating instances through
 * the class registry. A DynamicPropertyDescriptor is routed to its own get and set methods, and
 * any other descriptor goes to BeanProperty. The batch methods getValues and setValues do not stop
 * at the first error. Each failure is appended to a collection the caller supplies, and the
 * remaining properties are still handled. Bean info comes from getBeanInfo, and the setValues
 * overload without descriptors writes only properties that have both a read method and a write
 * method.
 */
package com.dravivik.util.beans;

import com.dravivik.util.BeansToolkit;
import com.dravivik.util.Parameter;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.UndoManager;

/**
 * Abstract class that implements some of the BeansToolkit interface.
 *
 **/
public abstract class AbstractBeansToolkit implements BeansToolkit {

    private static final Logger logger=Logger.getLogger(AbstractBeansToolkit.class.getName());

    /**
     * Clones a properties object.
     **/
    protected Properties cloneProperties(Properties p) {
	// The copy is shallow, because keys and values are put in as they are. Defaults of p are not
	// carried over, since keys() lists only entries set directly. A null p yields an empty
	// Properties.
	Properties newProps=new Properties();
	if (p!=null) {
    	    Enumeration en=p.keys();
	    while (en.hasMoreElements()) {
		Object key=en.nextElement();
		newProps.put(key, p.get(key));
	    }
	}
	return newProps;
    }

    /**
     * Finds missing property descriptor by name, searching also by displayname.
     **/
    protected PropertyDescriptor findMissingPropertyDescriptor(String propName, PropertyDescriptor[] props) {
	if (props==null) return null;
	if (propName==null) return null;
	// Matching ignores case and surrounding whitespace, so " Width " finds a property named width.
	propName=propName.trim().toLowerCase();
	for (int c=0; c<props.length; c++) {
	    String pName=props[c].getName();
	    if (pName!=null) {
		if (pName.trim().toLowerCase().equals(propName)) return props[c];
	    }
	}
	// Display names are tried only after no programmatic name matched, so a match on the name
	// always wins over a match on the display name.
	for (int c=0; c<props.length; c++) {
	    String pName=props[c].getDisplayName();
	    if (pName!=null) {
		if (pName.trim().toLowerCase().equals(propName)) return props[c];
	    }
	}
	return null;
    }

    /**
     * Utility method that finds a property descriptor by name.
     **/
    private PropertyDescriptor getPropertyDescriptor(PropertyDescriptor[] pd, String name) {
	int len=pd.length;
	for (int c=0; c<len; c++) {
	    // Exact, case-sensitive comparison that calls equals on name, so name must not be null
	    // when pd has entries.
	    if (name.equals(pd[c].getName())) return pd[c];
	}
	return null;
    }

    /**
     * Extracts the read/write property descriptors.
     **/
    protected PropertyDescriptor[] getReadWritePropertyDescriptors(BeanInfo beanInfo) {
	PropertyDescriptor[] props=beanInfo.getPropertyDescriptors();
	Vector v=new Vector();
	int count=props.length;
	for (int c=0; c<count; c++) {
	    PropertyDescriptor p=props[c];
	    // Read-only and write-only properties are dropped, and the remaining ones are copied to an
	    // array in their original order.
	    if ((p.getReadMethod()!=null)&&(p.getWriteMethod()!=null)) v.addElement(p);
	}
	count=v.size();
	props=new PropertyDescriptor[count];
	for (int c=0; c<count; c++) { props[c]=(PropertyDescriptor)v.get(c); }
	return props;
    }

    /**
     * Finds a bean's read/write property descriptors based on it's class.
     **/
    protected PropertyDescriptor[] getReadWritePropertyDescriptors(Class beanClass)
    throws InstantiationException, IllegalAccessException, IntrospectionException {
	BeanInfo info=getBeanInfo(beanClass);
	// A class with no bean info gives null rather than an empty array.
	return (info==null)?null:getReadWritePropertyDescriptors(info);
    }

    public Object getValue(PropertyDescriptor descriptor, Object bean) throws IllegalAccessException, InvocationTargetException {
	if (descriptor instanceof DynamicPropertyDescriptor) return ((DynamicPropertyDescriptor)descriptor).getValue(bean);
	return BeanProperty.getValue(bean, descriptor);
    }

    public void getValues(PropertyDescriptor[] descriptors, Object bean, java.util.Collection dstPropertyValues, java.util.Collection dstExceptions) {
	if (descriptors!=null) {
	    for (int c=0; c<descriptors.length; c++) {
		// Each value is paired with its descriptor's name. Any Throwable from reading, errors
		// included, is collected and the loop moves on.
		try { dstPropertyValues.add(new PropertyValue(descriptors[c].getName(), getValue(descriptors[c], bean))); }
		catch (Throwable e) { dstExceptions.add(e); }
	    }
	}
    }

    /**
     * Logs the exception as a warning.
     **/
    protected void handleException(Throwable exception) {
        if (logger.isLoggable(Level.WARNING)) logger.log(Level.WARNING, getClass().getName(), exception);
    }

    public Object instantiate(Class beanClass) throws
    InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
	return getClassRegistry().instantiate(beanClass);
    }

    public Object instantiate(Class beanClass, Parameter[] constructorParams) throws
    java.lang.reflect.InvocationTargetException, InstantiationException, IllegalAccessException, 
    NoSuchMethodException {
	return getClassRegistry().instantiate(beanClass, constructorParams);
    }

    public Object invoke(Object object, String method, Parameter[] parameters) throws NoSuchMethodException, 
    java.lang.reflect.InvocationTargetException, IllegalAccessException {
	Class clazz=object.getClass();
	int count=parameters.length;
	Class[] paramTypes=new Class[count];
	Object[] paramValues=new Object[count];
	for (int c=0; c<count; c++) {
	    paramTypes[c]=parameters[c].getType();
	    paramValues[c]=parameters[c].getValue();
	}
	// getMethod finds only public methods whose declared parameter types equal those from each
	// Parameter's getType, so a primitive parameter needs its primitive class, such as int.class
	// rather than Integer.class.
	Method meth=clazz.getMethod(method, paramTypes);
	return meth.invoke(object, paramValues);
    }

    public void setValue(PropertyDescriptor descriptor, Object bean, Object value) throws IllegalAccessException, java.lang.reflect.InvocationTargetException, PropertyVetoException {
	if (descriptor instanceof DynamicPropertyDescriptor) ((DynamicPropertyDescriptor)descriptor).setValue(bean, value);
	else BeanProperty.setValue(bean, descriptor, value);
    }

    public void setValues(Object bean, PropertyDescriptor[] descriptors, Iterator propertyValues, Collection dstExceptions) {
	// A missing bean, descriptor array or value iterator makes the call a no-op that adds nothing
	// to dstExceptions.
	if ((descriptors==null)||(bean==null)||(propertyValues==null)) {
	    return;
	}
	while (propertyValues.hasNext()) {
	    PropertyValue value=(PropertyValue)propertyValues.next();
	    if (value!=null) {
		String name=value.getName();
		// A value whose name has no matching descriptor is skipped without being reported, and
		// null entries in the iterator are skipped too.
		PropertyDescriptor descr=getPropertyDescriptor(descriptors, name);
		try { if (descr!=null) setValue(descr, bean, value.getValue()); }
		catch (Throwable e) { dstExceptions.add(e); }
	    }
	}
    }

    public void setValues(Object bean, Iterator propertyValues, Collection dstExceptions) throws InstantiationException, java.beans.IntrospectionException, IllegalAccessException {
	BeanInfo beanInfo=getBeanInfo(bean.getClass());
	// Only read/write descriptors are passed on, so a value for a read-only property finds no
	// descriptor and is ignored.
	PropertyDescriptor[] descriptors=(beanInfo==null)?null:getReadWritePropertyDescriptors(beanInfo);
	setValues(bean, descriptors, propertyValues, dstExceptions);
    }

    public abstract BeanDropSupport getBeanDropSupport();
    public abstract ClipboardManager getClipboardManager();
    public abstract UndoManager getUndoManager();
}
