package com.dravivik.util.beans;

import com.dravivik.util.BeansToolkit;
import com.dravivik.util.Platform;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.VetoableChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * BeanProperty implements a container for PropertyDescriptor and a bean.
 */
public class BeanProperty implements Property, Externalizable{

	/**
	 * Externalizable, so the stream holds only what writeExternal writes: the bean, the property
	 * name and the current value. A PropertyDescriptor is not serializable, so the descriptor is
	 * looked up again by name on the bean's class.
	 */
	private static final long serialVersionUID = 89789347093309L;

	private Object bean;
	private PropertyDescriptor descriptor;

	/**
	 * Constructs an empty BeanProperty, as deserialization needs; readExternal fills it.
	 */
	public BeanProperty(){
	}

	/**
	 * Constructs a BeanProperty object.
	 */
	public BeanProperty(Object bean,PropertyDescriptor descriptor){
		this.setBean(bean);
		this.setDescriptor(descriptor);
	}

	// add PropertyChangeListener

	/**
	 * Adds specified PropertyChangeListener to underlying bean.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl){
		// The result is discarded, so a bean without a public addPropertyChangeListener silently
		// gets no listener.
		installPropertyChangeListener(this.bean, pcl);
	}

	// add VetoableChangeListener

	/**
	 * Adds specified VetoableChangeListener to underlying bean.
	 */
	public void addVetoableChangeListener(VetoableChangeListener vcl){
		installVetoableChangeListener(this.bean, vcl);
	}

	// get bean

	/**
	 * Retrieves the underlying bean.
	 */
	protected Object getBean(){
		return this.bean;
	}

	// get descriptor

	/**
	 * Retrieves the underlying PropertyDescriptor.
	 */
	public PropertyDescriptor getDescriptor(){
		return this.descriptor;
	}

	// get Name

	/**
	 * Retrieves the name of the wrapped property. Returns descriptor.getName().
	 */
	public String getName(){
		return this.descriptor.getName();
	}

	// get Value

	/**
	 * Returns the current value of the wrapped property. Returns this.getValue(this.bean,this.descriptor).
	 */
	public Object getValue() throws IllegalAccessException,InvocationTargetException{
		// No read-only style check is made here; the descriptor must have a read method.
		return getValue(this.bean,this.descriptor);
	}

	// remove PropertyChangeListener

	/**
	 * Removes specified PropertyChangeListener from underlying bean.
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl){
		uninstallPropertyChangeListener(this.bean, pcl);
	}

	// remove VetoableChangeListener

	/**
	 * Removes specified VetoableChangeListener from underlying bean.
	 */
	public void removeVetoableChangeListener(VetoableChangeListener vcl){
		uninstallVetoableChangeListener(this.bean, vcl);
	}

	// set bean

	/**
	 * Sets the underlying bean.
	 */
	protected void setBean(Object newBean){
		this.bean = newBean;
	}

	// set descriptor

	/**
	 * Sets the underlying PropertyDescriptor.
	 */
	protected void setDescriptor(PropertyDescriptor newDescriptor){
		this.descriptor = newDescriptor;
	}
	
	// set Value

	/**
	 * Sets the current value of the wrapped property via setValue(this.bean,this.descriptor,value).
	 */
	public void setValue(Object value) throws IllegalAccessException,InvocationTargetException{
		setValue(this.bean,this.descriptor,value);
	}

	//// static auxiliary methods for all BeanProperties

	// set property value

	/**
	 * Sets property of bean specified through descriptor to specified value.
	 */
	public static void setValue(Object bean, PropertyDescriptor descriptor, Object value) throws IllegalAccessException,InvocationTargetException{
		java.lang.reflect.Method writer = descriptor.getWriteMethod();
		// A read-only property is reported as IllegalAccessException so it fits the declared
		// exceptions.
		if(writer==null){
			throw new java.lang.IllegalAccessException("cannot write to read-only property: "+descriptor.getName());
		}
		// An exception thrown by the setter arrives wrapped in InvocationTargetException.
		writer.invoke(bean,new Object[] {value});
	}


	//// implementation of methods from interface java.io.Externalizable

	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException{
		// The read order must match writeExternal: bean, property name, value. The value is applied
		// again to the bean through its setter.
		try{
			this.setBean(in.readObject());
			this.setDescriptor(Platform.getInstance().getBeansToolkit().getPropertyDescriptor(this.bean.getClass(),(String)(in.readObject())));
			this.setValue(in.readObject());
		}catch(java.io.IOException ioe){
			throw ioe;
		}catch(ClassNotFoundException cnfe){
			throw cnfe;
		}catch(Throwable t){
			// Any other failure, such as a read-only property or a failing setter, becomes an
			// IOException carrying only its text, without the original as cause.
			throw new java.io.IOException(""+t);
		}
	}

	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		try{
			out.writeObject(this.bean);
			out.writeObject(this.descriptor.getName());
			// The value is read through the getter at the time of writing.
			out.writeObject(this.getValue());
		}catch(java.io.IOException ioe){
			throw ioe;
		}catch(Throwable t){
			throw new java.io.IOException(""+t);
		}
	}

	//// static auxiliary methods

	// get property value

	/**
	 * Gets value of property of bean specified through descriptor.
	 */
	public static Object getValue(Object bean, PropertyDescriptor descriptor) throws IllegalAccessException,InvocationTargetException{
		java.lang.reflect.Method reader = descriptor.getReadMethod();
		return reader.invoke(bean,new Object[0]);
	}
	
	/**
	 * Adds PropertyChangeListener to Bean if possible.
	 * @param bean
	 * @param listener
	 * @return true if ok, false if not
	 */
	public static boolean installPropertyChangeListener(Object bean,PropertyChangeListener listener){
		try{
			// Only a public method with exactly this parameter type is found. A missing method, a
			// null bean or a failing call all return false.
			Method meth = bean.getClass().getMethod("addPropertyChangeListener",new Class[]{PropertyChangeListener.class});
			if(meth==null){
				return false;
			}
			meth.invoke(bean,new Object[] {listener} );
			return true;
		}catch(java.lang.Throwable t){
			return false;
		}
	}

	/**
	 * Adds VetoableChangeListener to Bean if possible.
	 * @param bean
	 * @param listener
	 * @return true if ok, false if not
	 */
	public static boolean installVetoableChangeListener(Object bean,VetoableChangeListener listener){
		try{
			// Same lookup rules as installPropertyChangeListener.
			Method meth = bean.getClass().getMethod("addVetoableChangeListener",new Class[]{VetoableChangeListener.class});
			if(meth==null){
				return false;
			}
			meth.invoke(bean,new Object[]{listener} );
			return true;
		}catch(Throwable t){
			return false;
		}
	}

	/**
	 * Removes PropertyChangeListener from Bean if possible.
	 * @param bean
	 * @param listener
	 * @return true if ok, false if not
	 */
	public static boolean uninstallPropertyChangeListener(Object bean,PropertyChangeListener listener){
		try{
			// Returns false for a missing method, a null bean or a failing call, exactly as when
			// installing.
			Method meth = bean.getClass().getMethod("removePropertyChangeListener",new Class[]{PropertyChangeListener.class});
			if(meth==null){
				return false;
			}
			meth.invoke(bean,new Object[] {listener} );
			return true;
		}catch(java.lang.Throwable t){
			return false;
		}
	}

	/**
	 * Removes VetoableChangeListener from Bean if possible.
	 * @param bean
	 * @param listener
	 * @return true if ok, false if not
	 */
	public static boolean uninstallVetoableChangeListener(Object bean,VetoableChangeListener listener){
		try{
			Method meth = bean.getClass().getMethod("removeVetoableChangeListener",new Class[]{VetoableChangeListener.class});
			if(meth==null){
				return false;
			}
			meth.invoke(bean,new Object[]{listener} );
			return true;
		}catch(Throwable t){
			return false;
		}
	}

	/**
	 * Get BeanProperty for a bean.
	 * @param bean -the bean
	 * @param propertyName -the property
	 * @return the BeanProperty
	 */
	public static BeanProperty getBeanProperty(Object bean, String propertyName) throws InstantiationException, IntrospectionException, IllegalAccessException{
		// The lookup uses the platform's shared BeansToolkit; a null bean throws
		// NullPointerException here.
		BeansToolkit btk = Platform.getInstance().getBeansToolkit();
		PropertyDescriptor descr = btk.getPropertyDescriptor(bean.getClass(),propertyName);
		return new BeanProperty(bean,descr);
	}
}
