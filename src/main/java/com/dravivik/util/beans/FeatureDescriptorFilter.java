/*
 * Decides whether one feature descriptor of a bean's BeanInfo is accepted.
 */
package com.dravivik.util.beans;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;

public interface FeatureDescriptorFilter {
    public boolean accept (BeanInfo beanInfo, FeatureDescriptor descr);
}
