/*
 * Tests this package's bean contexts. One covers an anchorless context that adds a child without
 * setting the child's context. One covers a type context that refuses children outside its types.
 * The others cover services that reach a child through AbstractBeanContextServicesListener and
 * DefaultBeanContextServiceProvider, in a plain services context and in a FileDirNode with a
 * loaded subdirectory node. ServiceUser is the shared child that records which services it holds.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextMembershipEvent;
import java.beans.beancontext.BeanContextMembershipListener;
import java.beans.beancontext.BeanContextServiceAvailableEvent;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.beans.beancontext.BeanContextServicesListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeanContextTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A child that asks its context for a StringBuilder service. */
    static class ServiceUser extends BeanContextChildSupport {
        /**
         * Mirrors the services the child holds right now: filled when one arrives, emptied when it
         * is revoked.
         */
        final Map<Class, Object> services = new HashMap<>();
        /**
         * The listener gets this child, so requests go out on its behalf.
         */
        final AbstractBeanContextServicesListener listener = new AbstractBeanContextServicesListener(this) {
            protected void serviceChanged(Class serviceClass, Object service) {
                // A null service means the service was lost, so its entry is dropped.
                if (service == null) services.remove(serviceClass);
                else services.put(serviceClass, service);
            }
        };

        ServiceUser() {
            // The request is made before any context is set, so it is asked for when
            // setBeanContext is called.
            listener.addServiceRequest(StringBuilder.class);
        }

        public synchronized void setBeanContext(BeanContext bc) throws PropertyVetoException {
            super.setBeanContext(bc);
            // Called after super so the listener follows the context the child joins or leaves,
            // null included.
            listener.setBeanContext(bc);
        }
    }

    @Test
    public void anchorlessContextAddsChildWithoutSettingItsContext() {
        AnchorlessBeanContext ctx = new AnchorlessBeanContext();
        List<BeanContextMembershipEvent> events = new ArrayList<>();
        ctx.addBeanContextMembershipListener(new BeanContextMembershipListener() {
            public void childrenAdded(BeanContextMembershipEvent e) {
                events.add(e);
            }

            public void childrenRemoved(BeanContextMembershipEvent e) {
                events.add(e);
            }
        });
        BeanContextChildSupport child = new BeanContextChildSupport();
        assertTrue(ctx.add(child));
        // Adding the same child twice returns false and fires no second event.
        assertFalse(ctx.add(child));
        assertTrue(ctx.contains(child));
        // The child's own context stays null, unlike an add through BeanContextSupport.
        assertNull(child.getBeanContext());
        assertEquals(1, events.size());
        assertTrue(ctx.remove(child));
        assertFalse(ctx.contains(child));
        // Removal fires the second membership event.
        assertEquals(2, events.size());
    }

    @Test
    public void typeContextRefusesUnsupportedChild() {
        // The null entry and the repeated Number are not counted, leaving one type.
        DefaultTypeContext ctx = new DefaultTypeContext("numbers", new Class[]{Number.class, null, Number.class});
        assertEquals(1, ctx.getBeanTypeCount());
        // A refused child returns false and is not thrown out with an exception.
        assertFalse(ctx.add("text"));
        // The int autoboxes to an Integer, which is a Number.
        assertTrue(ctx.add(1));
        assertEquals(1, ctx.size());
    }

    @Test
    public void servicesListenerGetsServiceFromProviderAndLosesItOnLeaving() throws Exception {
        DefaultBeanContextServices ctx = new DefaultBeanContextServices();
        DefaultBeanContextServiceProvider provider = new DefaultBeanContextServiceProvider();
        StringBuilder service = new StringBuilder("svc");
        provider.registerServiceInstance(StringBuilder.class, service);
        ctx.addService(StringBuilder.class, provider);
        ServiceUser user = new ServiceUser();
        // Adding sets the child's context, which makes its listener ask for StringBuilder from the
        // provider.
        ctx.add(user);
        assertSame(service, user.services.get(StringBuilder.class));
        ctx.remove(user);
        // Removing sets the child's context to null, and the listener revokes the service.
        assertTrue(user.services.isEmpty());
        ServiceUser plain = new ServiceUser();
        // A plain bean context offers no services, so nothing arrives.
        new DefaultBeanContext().add(plain);
        assertTrue(plain.services.isEmpty());
    }

    @Test
    public void dynamicContextAddsAndAnswersServicesAndTellsLoadedChildren() throws Exception {
        new File(tmp.getRoot(), "sub").mkdir();
        FileDirNode node = new FileDirNode(tmp.getRoot());
        DefaultBeanContextServiceProvider provider = new DefaultBeanContextServiceProvider();
        assertFalse(node.hasService(StringBuilder.class));
        // A second addService for the same class returns false.
        assertTrue(node.addService(StringBuilder.class, provider));
        assertFalse(node.addService(StringBuilder.class, provider));
        assertTrue(node.hasService(StringBuilder.class));
        assertFalse(node.hasService(String.class));

        // The subdirectory node, loaded through the file made above, answers with the parent's
        // services.
        FileDirNode sub = (FileDirNode) node.getChild("sub");
        assertTrue(sub.hasService(StringBuilder.class));
        StringBuilder service = new StringBuilder("svc");
        // The instance is registered after addService but before the user joins, and it is still
        // handed out.
        provider.registerServiceInstance(StringBuilder.class, service);
        ServiceUser user = new ServiceUser();
        user.setBeanContext(sub);
        assertSame(service, user.services.get(StringBuilder.class));
        // A service class that nobody added gives null.
        assertNull(sub.getService(sub, user, String.class, null, user.listener));
        List<Class> heard = new ArrayList<>();
        sub.addBeanContextServicesListener(new BeanContextServicesListener() {
            public void serviceAvailable(BeanContextServiceAvailableEvent e) {
                heard.add(e.getServiceClass());
            }

            public void serviceRevoked(BeanContextServiceRevokedEvent e) {
            }
        });
        // Adding a service to the parent tells listeners on the already-loaded child.
        assertTrue(node.addService(Integer.class, provider));
        assertEquals(Arrays.asList(Integer.class), heard);
    }
}
