/*
 * Keeps a bean context child's services in step with the context it joins. setBeanContext first
 * releases whatever the old context supplied. Then, when the new context is a BeanContextServices,
 * it registers this object as a services listener and asks for each class recorded with
 * addServiceRequest. Services it obtains go into a table keyed by class, and each addition or
 * removal of an entry is reported through the abstract serviceChanged, with null meaning removal.
 * Requests should be recorded before the context is set, because a request added later is not
 * fetched until the next context change.
 */
package com.dravivik.util.beans;

import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextServiceAvailableEvent;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractBeanContextServicesListener implements BeanContextServicesListener {
    
    private transient BeanContextChild beanContextChild;
    private transient BeanContext beanContext=null;
    /**
     * Service classes to ask for on each context change; addServiceRequest keeps out null and
     * duplicates.
     */
    private transient Vector requestedServices=new Vector();
    /**
     * Maps each service class to the service object currently in use; releaseBeanContextResources
     * empties it entry by entry.
     */
    private transient Hashtable availableServices=new Hashtable();
    
    private static final Logger logger = Logger.getLogger(AbstractBeanContextServicesListener.class.getName());
    
    public AbstractBeanContextServicesListener(BeanContextChild newBeanContextChild) {
	super();
        setBeanContextChild(newBeanContextChild);
    }
    
    protected void addAvailableService(Class serviceClass, Object service) {
	if (service==null) return;
	if (serviceClass==null) return;
	Object old=availableServices.get(serviceClass);
	// Identity check: adding the very same object again reports nothing, while a different object
	// replaces the old one and is reported.
	if (old==service) return;
	availableServices.put(serviceClass, service);
	serviceChanged(serviceClass, service);
    }

    public void addServiceRequest(Class serviceClass) {
	if (serviceClass==null) return;
	if (!requestedServices.contains(serviceClass)) requestedServices.add(serviceClass);
    }

    public BeanContext getBeanContext() {
	return beanContext;
    }
    

    public BeanContextChild getBeanContextChild() {
        return beanContextChild;
    }
    
    protected Object getBeanContextService(Class serviceClass) throws Exception {
	BeanContextServices services=getBeanContextServices();
	// The child is passed both as the child and as the requestor, with no selector, and this
	// listener is passed to hear revocations.
	if (services!=null) return services.getService(getBeanContextChild(), getBeanContextChild(), serviceClass, null, this);
	else return null;
    }
    
    protected BeanContextServices getBeanContextServices() {
	// A plain bean context provides no services.
        BeanContext context=getBeanContext();
	return (context instanceof BeanContextServices)?(BeanContextServices)context:null;
    }
    
    protected void initializeBeanContextResources() {
	BeanContextServices services=getBeanContextServices();
	// A context without services support leaves the table empty and registers no listener.
	if (services==null) return;
	services.addBeanContextServicesListener(this);
	int count=requestedServices.size();
	for (int c=0; c<count; c++) {
	    Class serviceClass=(Class)requestedServices.get(c);
	    try {
	        Object service=getBeanContextService(serviceClass);
        	if (service!=null) addAvailableService(serviceClass, service);
	    }
	    catch (Exception e) { logger.log(Level.SEVERE, e.getMessage(), e); }
	}
    }
    
    protected void releaseBeanContextResources() {
	BeanContextServices services=getBeanContextServices();
	if (services!=null) services.removeBeanContextServicesListener(this);
	Enumeration en=availableServices.keys();
	while (en.hasMoreElements()) {
	    Class serviceClass=(Class)en.nextElement();
	    Object service=availableServices.get(serviceClass);
	    removeAvailableService(serviceClass, service);
	}
    }
    

    protected void removeAvailableService(Class serviceClass, Object service) {
	Object old=availableServices.get(serviceClass);
	// The entry is removed only when the given object is the one stored, so a stale service cannot
	// drop a newer replacement.
	if (old==service) {
	    availableServices.remove(serviceClass);
	    serviceChanged(serviceClass, null);
	}
    }

    public void removeServiceRequest(Class serviceClass) {
	if (serviceClass==null) return;
	requestedServices.remove(serviceClass);
    }
    
    public void serviceAvailable(BeanContextServiceAvailableEvent bcsae) {
    }

    protected abstract void serviceChanged(Class serviceClass, Object service);

    public void serviceRevoked(BeanContextServiceRevokedEvent bcsre) {
    }
    
    public void setBeanContext(BeanContext bc) throws PropertyVetoException {
	BeanContext old=beanContext;
	// Resources are released while beanContext still holds the old context, so the listener is
	// removed from that context rather than the new one.
	if (old!=null) releaseBeanContextResources();
	beanContext=bc;
	if (bc!=null) initializeBeanContextResources();
    }
    
    private void setBeanContextChild(BeanContextChild newBeanContextChild) {
        beanContextChild = newBeanContextChild;
    }
}
