package com.dravivik.util.beans;

import java.beans.beancontext.BeanContextServicesSupport;

/**
 * BeanContextServicesSupport as the base of this package's service contexts.
 */
public class DefaultBeanContextServices extends BeanContextServicesSupport {

    private static final long serialVersionUID = -6112906213424590371L;
}
