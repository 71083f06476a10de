/*
 * Maps each service class to one shared instance held in a table. Registration stores the
 * instance, and every request returns whatever is registered for the requested class, or null.
 * Context, requestor and selector do not change the result, and releasing a service does nothing.
 */
package com.dravivik.util.beans;

import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * BeanContextServiceProvider that serves services from an internal table,
 * i.e. based on service classes.
 * The  BeanContextService select-parameter is not used.
 */
public class DefaultBeanContextServiceProvider implements BeanContextServiceProvider
	{
	private Hashtable services=new Hashtable();
	
	public void deregisterServiceInstance(Class serviceClass)
		{
		if (serviceClass!=null) services.remove(serviceClass);
		}
		
	public Iterator getCurrentServiceSelectors(BeanContextServices bcs, Class serviceClass)
		{
		return null;
		}
		
	public Object getService(BeanContextServices bcs, Object requestor, Class serviceClass, Object serviceSelector)
		{
		return (serviceClass==null) ? null : getServiceInstance(serviceClass);
		}
		
	public Object getServiceInstance(Class serviceClass)
		{
		return (serviceClass==null) ? null : services.get(serviceClass);
		}
		
	public void registerServiceInstance(Class serviceClass, Object service)
		{
		// Null keys or values are skipped since Hashtable rejects them; registering a class again
		// replaces its earlier instance.
		if ((serviceClass!=null) && (service!=null)) services.put(serviceClass, service);
		}
		
	public void releaseService(BeanContextServices bcs, Object requestor, Object service)
		{
		}
	}
