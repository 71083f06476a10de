/*
 * Provides a bean container whose member list is filled lazily by a subclass, and which also
 * offers services and can sit inside a parent context. Each content access (add, remove, contains,
 * size, iterator, toArray, instantiateChild) first calls refreshDynamicChildrenInternal, which
 * creates the list and runs refreshDynamicChildren once. isEmpty alone can answer through
 * isDynamicEmpty without loading. Membership and service changes are made under
 * BeanContext.globalHierarchyLock and announced to listener lists that are created lazily and
 * copied before dispatch. Service requests are served by a local provider map or passed up to a
 * parent that offers services.
 */
package com.dravivik.util.beans;

import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextMembershipEvent;
import java.beans.beancontext.BeanContextMembershipListener;
import java.beans.beancontext.BeanContextServiceAvailableEvent;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.beans.beancontext.BeanContextServiceRevokedListener;
import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;

/** Класс DynamicBeanContext предназначен для создания контейнеров - BeanContext, состав дочерних
 * объектов которых динамически создается по запросу. Список дочерних объектов (бинов)
 * заполняется наследниками в методе @refreshDynamicChildren при первом обращении к содержимому.
 */
public abstract class DynamicBeanContext implements BeanContextServices, Serializable {

    private static final long serialVersionUID = -3326049155019697099L;

    /**
     * Being transient, this flag reads back as false after deserialization, together with a null
     * children list, so the members are rebuilt on the next access to the contents.
     */
    protected transient boolean childrenLoaded = false;

    protected boolean isChildrenLoaded() {
        return childrenLoaded;
    }

    protected void setChildrenLoaded(boolean newChildrenLoaded) {
        childrenLoaded = newChildrenLoaded;
    }
    //********************************************************************
    //**************** DynamicBeanContext Elements Management ***************
    //********************************************************************
    /** Реализуется наследниками для заполнения children дочерними объектами.
     * Вызывается при первом обращении к содержимому контейнера и из @refresh
     */
    protected abstract void refreshDynamicChildren();

    /**
     * Loads the members at most once while the flag stays set: it creates the list if absent, then
     * calls the subclass hook. Being synchronized on this object, two threads touching the
     * contents for the first time cannot both run the hook.
     */
    private synchronized void refreshDynamicChildrenInternal() {
        if (!isChildrenLoaded()) {
            if (children == null) {
                children = new ArrayList();
            }
            // The flag is set before the hook runs. If the hook fills the list through add, the
            // nested refreshDynamicChildrenInternal call sees the context as loaded and returns
            // instead of re-entering the hook. A hook that throws still leaves the context marked
            // loaded, holding whatever it had added.
            setChildrenLoaded(true);
            refreshDynamicChildren();
        }
    }

    /** вызывается из @isEmpty, пока дочерние объекты еще не загружены
     *@return - true, если контейнер пуст (без загрузки дочерних объектов)
     */
    protected abstract boolean isDynamicEmpty();

    /**
     * Runs the hook again whatever the loaded flag says. The list is neither cleared nor created
     * here, so what happens to current members is up to the hook.
     */
    public void refresh() {
        refreshDynamicChildren();
    }

    //********************************************************************
    //************** BeanContext Elements **************
    //********************************************************************
    protected transient List children;

    public boolean add(Object targetChild) {

        // Null members are refused with IllegalArgumentException before any loading takes place.
        if (targetChild == null) {
            throw new IllegalArgumentException();
        }
        refreshDynamicChildrenInternal();

        {
            // A quick duplicate check without the global lock saves taking that lock when the
            // object is already present. It is repeated under the lock because another thread may
            // add the same object in between.
            if (children.contains(targetChild)) {
                return false;
            } // Duplicate
        }

        synchronized (BeanContext.globalHierarchyLock) {
            // check again while holding the hierarchy lock
            if (children.contains(targetChild)) {
                return false;
            } // Duplicate

            // A child that is itself a BeanContextChild is told its new parent before it enters
            // the list. If it vetoes, add returns false and neither the list nor the listeners
            // ever see it.
            if (targetChild instanceof BeanContextChild) {
                try {
                    ((BeanContextChild) targetChild).setBeanContext(this);
                } catch (PropertyVetoException pve) {
                    return false; // the child has vetoed our becoming his parent.
                }
            }
            children.add(targetChild); // Add it.

            // The membership event's collection holds just this child. Example: adding bean b to
            // an unloaded context first runs the hook, then, if b is not already present and does
            // not veto, fires one childrenAdded event carrying [b].
            fireChildrenAdded(new BeanContextMembershipEvent(this, new Object[]{targetChild}));
            return true;
        }
    }

    // то же, что и предыдущий, но событие о добавлении
    // рассылается только при fireEvent == true
    protected boolean add(Object targetChild, boolean fireEvent) {

        if (targetChild == null) {
            throw new IllegalArgumentException();
        }
        refreshDynamicChildrenInternal();

        {
            if (children.contains(targetChild)) {
                return false;
            } // Duplicate
        }

        synchronized (BeanContext.globalHierarchyLock) {
            // check again while holding the hierarchy lock
            if (children.contains(targetChild)) {
                return false;
            } // Duplicate

            if (targetChild instanceof BeanContextChild) {
                try {
                    ((BeanContextChild) targetChild).setBeanContext(this);
                } catch (PropertyVetoException pve) {
                    return false; // the child has vetoed our becoming his parent.
                }
            }
            children.add(targetChild); // Add it.
            // With fireEvent false the child is still parented and stored, and only the membership
            // listeners are skipped. This suits filling the list from the hook without announcing
            // each member.
            if (fireEvent) {
                fireChildrenAdded(new BeanContextMembershipEvent(this, new Object[]{targetChild}));
            }
            return true;
        }
    }

    /** not supported operation
     */
    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /** not supported operation
     */
    public void clear() {
        throw new UnsupportedOperationException();
    }

    public boolean contains(Object o) {
        // Asking about an unloaded context triggers the hook first. Matching uses equals, as
        // List.contains does.
        refreshDynamicChildrenInternal();
        return children.contains(o);
    }

    public boolean containsAll(Collection c) {
        refreshDynamicChildrenInternal();
        // Each element goes through contains, so matching follows List.contains, and an empty
        // collection gives true. The lock here is the list object itself, not the hierarchy lock
        // that add and remove take.
        synchronized (children) {
            Iterator i = c.iterator();
            while (i.hasNext()) {
                if (!contains(i.next())) {
                    return false;
                }
            }
            return true;
        } // synchronized
    }

    public boolean isEmpty() {
        // Before loading, emptiness is asked of the subclass through isDynamicEmpty, so a plain
        // emptiness test does not build the member list. After loading, the list answers.
        if (isChildrenLoaded()) {
            return children.isEmpty();
        }
        return isDynamicEmpty();
    }

    public Iterator iterator() {
        refreshDynamicChildrenInternal();
        // Returns the list's own iterator rather than a snapshot, so it follows the iteration
        // rules of the backing list when members change during iteration.
        return children.iterator();
    }

    public boolean remove(Object targetChild) {
        if (targetChild == null) {
            throw new IllegalArgumentException();
        }
        refreshDynamicChildrenInternal();
        synchronized (BeanContext.globalHierarchyLock) {
            // An absent object gives false with no event. The check and the removal happen under
            // the same global lock that add uses.
            if (children.contains(targetChild) == false) {
                return false;
            }

            // The child is detached by setting its context to null before it leaves the list. A
            // veto keeps it in the list and returns false.
            if (targetChild instanceof BeanContextChild) {
                try {
                    ((BeanContextChild) targetChild).setBeanContext(null);
                } catch (PropertyVetoException pve) {
                    return false; // the child has vetoed leaving its parent.
                }
            }

            children.remove(targetChild); // Remove it.

            // One childrenRemoved event carrying only the removed object follows the removal.
            fireChildrenRemoved(new BeanContextMembershipEvent(this, new Object[]{targetChild}));
            return true;
        } //synchronized
    }

    /** not supported operation
     */
    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /** not supported operation
     */
    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    public int size() {
        // Counting members loads them, so the first call may run the hook.
        refreshDynamicChildrenInternal();
        synchronized (children) {
            return children.size();
        } // synchronized
    }

    public Object[] toArray() {
        refreshDynamicChildrenInternal();
        return children.toArray();
    }

    public Object[] toArray(Object[] arry) {
        // Follows List.toArray with a typed array: the given array is filled when it is large
        // enough, and otherwise a new array of its runtime type is returned.
        refreshDynamicChildrenInternal();
        return children.toArray(arry);
    }
    //*********************************************************************
    //************** BeanContextChildPeer Elements **************

    private BeanContext beanContext;

    public synchronized BeanContext getBeanContext() {
        return beanContext;
    }

    /**
     * The parent is stored as given and no property or vetoable change is fired. hasService and
     * getService delegate to this value.
     */
    public void setBeanContext(BeanContext bc) throws PropertyVetoException {
        beanContext = bc;
    }
    //******************************************************************************
    //************** BeanContextMembershipListener Elements **************

    protected final void fireChildrenAdded(BeanContextMembershipEvent bcme) {
        // A null list means no membership listener was ever registered. Listeners are copied under
        // the list's lock and called outside it, so a listener may add or remove listeners during
        // dispatch without disturbing this loop, and the lock is not held while listener code
        // runs.
        if (bcmListeners != null) {
            Object[] copy;
            synchronized (bcmListeners) {
                copy = bcmListeners.toArray();
            }
            for (int i = 0; i < copy.length; i++) {
                ((BeanContextMembershipListener) copy[i]).childrenAdded(bcme);
            }
        }
    }

    protected final void fireChildrenRemoved(BeanContextMembershipEvent bcme) {
        if (bcmListeners != null) {
            Object[] copy;
            synchronized (bcmListeners) {
                copy = bcmListeners.toArray();
            }
            for (int i = 0; i < copy.length; i++) {
                ((BeanContextMembershipListener) copy[i]).childrenRemoved(bcme);
            }
        }
    }
    //******************************************************************************
    //************** BeanContextChild Elements **************

    protected transient PropertyChangeSupport pcSupport;

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        // Firing before any listener has registered does nothing, because the support object does
        // not exist yet.
        if (pcSupport != null) {
            pcSupport.firePropertyChange(name, oldValue, newValue);
        }
    }

    public void addPropertyChangeListener(String name, PropertyChangeListener pcl) {
        // The support object is created on first registration, with this context as the event
        // source.
        if (pcSupport == null) {
            pcSupport = new PropertyChangeSupport(this);
        }
        pcSupport.addPropertyChangeListener(name, pcl);
    }

    public void removePropertyChangeListener(String name, PropertyChangeListener pcl) {
        if (pcSupport != null) {
            pcSupport.removePropertyChangeListener(name, pcl);
        }
    }
    protected transient VetoableChangeSupport vcSupport;

    public void fireVetoableChange(String name, Object oldValue, Object newValue)
            throws PropertyVetoException {
        // With no vetoable listener ever registered, nothing is checked and no
        // PropertyVetoException can arise.
        if (vcSupport != null) {
            vcSupport.fireVetoableChange(name, oldValue, newValue);
        }
    }

    public void addVetoableChangeListener(String name, VetoableChangeListener vcl) {
        if (vcSupport == null) {
            vcSupport = new VetoableChangeSupport(this);
        }
        vcSupport.addVetoableChangeListener(name, vcl);
    }

    public void removeVetoableChangeListener(String name, VetoableChangeListener vcl) {
        if (vcSupport != null) {
            vcSupport.removeVetoableChangeListener(name, vcl);
        }
    }
    //******************************************************************************
    //************** BeanContextServices Elements **************
    transient protected Map services;

    public boolean hasService(Class serviceClass) {
        if (serviceClass == null) {
            throw new NullPointerException("serviceClass");
        }

        synchronized (BeanContext.globalHierarchyLock) {
            // Answered locally first, then by walking up. A parent that offers services is asked
            // in turn, so the search climbs the hierarchy until some context holds the class or a
            // parent is missing.
            if (services != null && services.containsKey(serviceClass)) {
                return true;
            }

            BeanContextServices _bcs = null;

            try {
                // A parent that is not a BeanContextServices makes the cast fail, which is read as
                // the service being unavailable. A null parent casts without error and gives false
                // below.
                _bcs = (BeanContextServices) getBeanContext();
            } catch (ClassCastException cce) {
                return false;
            }

            return _bcs == null ? false : _bcs.hasService(serviceClass);
        }
    }

    public Iterator getCurrentServiceClasses() {
        return null;
    }

    public Iterator getCurrentServiceSelectors(Class serviceClass) {
        return null;
    }

    public Object getService(BeanContextChild bcc,
            Object requestor,
            Class serviceClass,
            Object serviceSelector,
            BeanContextServiceRevokedListener bcsrl) throws TooManyListenersException {
        synchronized (BeanContext.globalHierarchyLock) {
            // A class registered here is served by its provider; any other is asked of the parent
            // if it is a BeanContextServices, as in hasService.
            BeanContextServiceProvider bcsp = services == null ? null
                    : (BeanContextServiceProvider) services.get(serviceClass);
            if (bcsp != null) {
                // A local provider receives this context as the source, plus the requestor, class
                // and selector. Only the parent branch passes the revoke listener on.
                return bcsp.getService(this, requestor, serviceClass, serviceSelector);
            }
            Object parent = getBeanContext();
            // The parent is asked with this context as the requesting child, since this context is
            // the parent's member. A parent that offers no services gives null.
            return parent instanceof BeanContextServices
                    ? ((BeanContextServices) parent).getService(this, requestor, serviceClass, serviceSelector, bcsrl)
                    : null;
        }
    }

    public void releaseService(BeanContextChild bcc,
            Object requestor,
            Object service) {
    }

    public boolean addService(Class serviceClass,
            BeanContextServiceProvider bcsp) {
        if (serviceClass == null) {
            throw new NullPointerException("serviceClass");
        }

        if (bcsp == null) {
            throw new NullPointerException("bcsp");
        }

        synchronized (BeanContext.globalHierarchyLock) {
            if (services == null) {
                services = new java.util.HashMap();
            }
            // The first provider registered for a class stays. A second addService for the same
            // class returns false and fires nothing.
            if (services.containsKey(serviceClass)) {
                return false;
            }

            services.put(serviceClass, bcsp);

            BeanContextServiceAvailableEvent bcssae = new BeanContextServiceAvailableEvent(this, serviceClass);

            // Registered services listeners hear of the new service before any child does.
            fireServiceAdded(bcssae);

            // Direct members that are BeanContextServices are notified too. That interface extends
            // BeanContextServicesListener, so the cast below always holds. Children not loaded yet
            // have nothing to notify.
            if (children != null) synchronized (children) {

                Iterator i = children.iterator();

                while (i.hasNext()) {
                    Object c = i.next();

                    if (c instanceof BeanContextServices)
                        ((BeanContextServicesListener) c).serviceAvailable(bcssae);
                }
            }

            return true;
        }
    }

    public void revokeService(Class serviceClass,
            BeanContextServiceProvider bcsp,
            boolean revokeCurrentServicesNow) {
        // not supported
    }

    /**
     * A null list means no services listener ever registered. The cast holds for listeners added
     * through addBeanContextServicesListener, since BeanContextServicesListener extends
     * BeanContextServiceRevokedListener.
     */
    protected final void fireServiceRevoked(BeanContextServiceRevokedEvent bcsre) {
        if (bcsListeners == null) {
            return;
        }

        Object[] copy;

        synchronized (bcsListeners) {
            copy = bcsListeners.toArray();
        }

        for (int i = 0; i < copy.length; i++) {
            ((BeanContextServiceRevokedListener) copy[i]).serviceRevoked(bcsre);
        }
    }

    protected final void fireServiceAdded(BeanContextServiceAvailableEvent bcssae) {
        if (bcsListeners == null) {
            return;
        }

        Object[] copy;

        synchronized (bcsListeners) {
            copy = bcsListeners.toArray();
        }

        for (int i = 0; i < copy.length; i++) {
            ((BeanContextServicesListener) copy[i]).serviceAvailable(bcssae);
        }
    }
    //******************************************************************************
    //************** BeanContext Elements **************
    transient protected List bcmListeners;

    public void addBeanContextMembershipListener(BeanContextMembershipListener bcml) {
        if (bcml == null) {
            throw new NullPointerException("listener");
        }

        // The list is created under this object's monitor, so two first registrations cannot each
        // make their own list. Later changes lock the list itself, which is the same lock the fire
        // methods copy under.
        synchronized (this) {
            if (bcmListeners == null) {
                bcmListeners = new java.util.ArrayList(0);
            }
        }

        synchronized (bcmListeners) {
            // A listener already present is not added again, so each listener gets one call per
            // event.
            if (bcmListeners.contains(bcml)) {
                return;
            }

            bcmListeners.add(bcml);
        }
    }

    public void removeBeanContextMembershipListener(BeanContextMembershipListener bcml) {
        if (bcml == null) {
            throw new NullPointerException("listener");
        }

        // Removing from a context that never had listeners, or removing a listener that is not
        // registered, does nothing.
        if (bcmListeners == null) {
            return;
        }

        synchronized (bcmListeners) {
            if (bcmListeners.contains(bcml) == false) {
                return;
            }

            bcmListeners.remove(bcml);
        }
    }
    //******************************************************************************
    //************** BeanContextServices Elements **************
    public InputStream getResourceAsStream(String name, BeanContextChild bcc) throws IllegalArgumentException {
        return null;
    }

    public URL getResource(String name, BeanContextChild bcc) throws IllegalArgumentException {
        return null;
    }

    /**
     * Holds the services listeners and is created on the first addBeanContextServicesListener.
     * fireServiceAdded and fireServiceRevoked skip dispatch while it is null.
     */
    transient protected List bcsListeners;

    public void addBeanContextServicesListener(BeanContextServicesListener bcsl) {
        if (bcsl == null) {
            throw new NullPointerException("bcsl");
        }

        synchronized (this) {
            if (bcsListeners == null) {
                bcsListeners = new java.util.ArrayList(0);
            }
        }

        synchronized (bcsListeners) {
            // Duplicates are ignored, as for membership listeners.
            if (bcsListeners.contains(bcsl)) {
                return;
            }

            bcsListeners.add(bcsl);
        }
    }

    public void removeBeanContextServicesListener(BeanContextServicesListener bcsl) {
        if (bcsl == null) {
            throw new NullPointerException("bcsl");
        }

        if (bcsListeners == null) {
            return;
        }

        synchronized (bcsListeners) {
            if (bcsListeners.contains(bcsl) == false) {
                return;
            }

            bcsListeners.remove(bcsl);
        }
    }
    //******************************************************************************

    public Object instantiateChild(String beanName) throws IOException, ClassNotFoundException {
        refreshDynamicChildrenInternal();
        // The bean is loaded with the concrete subclass's class loader. Because this context is
        // passed in, Beans.instantiate nests the new bean through add, so the duplicate and veto
        // rules of add apply to it.
        return Beans.instantiate(getClass().getClassLoader(), beanName, this);
    }
}
