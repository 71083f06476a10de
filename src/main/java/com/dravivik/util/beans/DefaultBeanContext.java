package com.dravivik.util.beans;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextMembershipEvent;
import java.beans.beancontext.BeanContextSupport;
import java.util.Locale;

/**
 * BeanContextSupport that can also add a child without setting the child's bean context.
 */
public class DefaultBeanContext extends BeanContextSupport {

    private static final long serialVersionUID = 4725963401947398510L;

    public DefaultBeanContext(BeanContext peer, Locale locale, boolean designTime, boolean okToUseGui) {
        super(peer, locale, designTime, okToUseGui);
    }

    public DefaultBeanContext(BeanContext peer, Locale locale, boolean designTime) {
        super(peer, locale, designTime);
    }

    public DefaultBeanContext(BeanContext peer, Locale locale) {
        super(peer, locale);
    }

    public DefaultBeanContext(BeanContext peer) {
        super(peer);
    }

    public DefaultBeanContext() {
        super();
    }

    /**
     * Counterpart of remove(Object, boolean): with callChildSetBC false the child joins the
     * children, the hooks run and the membership event fires, but the child's setBeanContext is
     * not called.
     */
    protected boolean add(Object targetChild, boolean callChildSetBC) {
        if (callChildSetBC) return super.add(targetChild);
        if (targetChild == null) throw new IllegalArgumentException();
        synchronized (BeanContext.globalHierarchyLock) {
            if (children.containsKey(targetChild)) return false;
            if (!validatePendingAdd(targetChild)) throw new IllegalStateException();
            BCSChild bcsc = createBCSChild(targetChild, null);
            synchronized (children) {
                children.put(targetChild, bcsc);
            }
            childJustAddedHook(targetChild, bcsc);
            fireChildrenAdded(new BeanContextMembershipEvent(getBeanContextPeer(), new Object[]{targetChild}));
        }
        return true;
    }
}
