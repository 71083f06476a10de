package com.dravivik.util.beans;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Standard implementation of a BeanInfo processor.
 * Used as a wrapper to the introspector generated bean information for filtering and sorting feature descriptors.
 */
public class DefaultBeanInfo implements BeanInfo {

  /**
   * Every BeanInfo method reads from the parent, so it must be non-null.
   */
  private BeanInfo parent;

  private Comparator featureComparator;

  /**
   * A null field means "not yet fetched". The first non-null result from the parent is kept for
   * the life of this object, while a null result is fetched again on every call.
   */
  BeanInfo [] additionalBeanInfo;

  BeanDescriptor beanDescriptor;

  EventSetDescriptor [] eventSetDescriptors;

  MethodDescriptor [] methodDescriptors;

  PropertyDescriptor [] propertyDescriptors;

  /**
   * Default/minimum constructor - define the parent for sub classes.
   * @param newParent the parent bean always used as source (non-overrideable).
   * @param newFeatureComparator comparator for sorting the feature descriptors, null for no sorting.
   */
  public DefaultBeanInfo(BeanInfo newParent, Comparator newFeatureComparator) {
    super();
    setParent(newParent);
    setFeatureComparator(newFeatureComparator);
  }

  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getAdditionalBeanInfo()
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    // The array is cached and returned as is, so callers share the same instance.
    if (additionalBeanInfo == null)
      additionalBeanInfo = parent.getAdditionalBeanInfo();
    return additionalBeanInfo;
  }

  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getBeanDescriptor()
   */
  public BeanDescriptor getBeanDescriptor() {
    if (beanDescriptor == null)
      beanDescriptor = parent.getBeanDescriptor();
    return beanDescriptor;
  }


  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getDefaultEventIndex()
   */
  public int getDefaultEventIndex() {
    // The index is not cached; each call goes to the parent.
    return parent.getDefaultEventIndex();
  }

  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getDefaultPropertyIndex()
   */
  public int getDefaultPropertyIndex() {
    return parent.getDefaultPropertyIndex();
  }

  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getEventSetDescriptors()
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    // Fetch and sort happen only once. Arrays.sort reorders, in place, the array the parent
    // returned.
    if (eventSetDescriptors == null) {
      eventSetDescriptors = parent.getEventSetDescriptors();
      if ((featureComparator != null) && (eventSetDescriptors != null))
        Arrays.sort(eventSetDescriptors, featureComparator);
    }
    return eventSetDescriptors;
  }

  /**
   * Get the comparator for feature ordering.
   * @return a Comparator used on each feature descriptor array.
   */
  protected Comparator getFeatureComparator() {
    return featureComparator;
  }

  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getIcon(int)
   */
  public Image getIcon(int iconKind) {
    return parent.getIcon(iconKind);
  }

  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getMethodDescriptors()
   */
  public MethodDescriptor[] getMethodDescriptors() {
    // Same fetch-once, sort-once rule as for event sets.
    if (methodDescriptors == null) {
      methodDescriptors = parent.getMethodDescriptors();
      if ((featureComparator != null) && (methodDescriptors != null))
        Arrays.sort(methodDescriptors, featureComparator);
    }
    return methodDescriptors;
  }

  /**
   * Get the parent always used as source.
   * @return BeanInfo of the parent
   * @see BeanInfo
   */
  protected BeanInfo getParent() {
    return parent;
  }

  /**
   * (non-Javadoc)
   * @see java.beans.BeanInfo#getPropertyDescriptors()
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Same fetch-once, sort-once rule as for event sets.
    if (propertyDescriptors == null) {
      propertyDescriptors = parent.getPropertyDescriptors();
      if ((featureComparator != null) && (propertyDescriptors != null))
        Arrays.sort(propertyDescriptors, featureComparator);
    }
    return propertyDescriptors;
  }

  private void setFeatureComparator(Comparator newFeatureComparator) {
    featureComparator = newFeatureComparator;
  }

  private void setParent(BeanInfo newParent) {
    parent = newParent;
  }

}
