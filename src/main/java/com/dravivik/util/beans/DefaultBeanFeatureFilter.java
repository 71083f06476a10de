package com.dravivik.util.beans;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.util.Hashtable;

/**
 * Default implementation of a Bean feature filterer.
 *
 */
public class DefaultBeanFeatureFilter implements FeatureDescriptorFilter {

  /**
   * One shared instance serves every excludeAllFeaturesOf call; all six of its constructor flags
   * are false.
   */
  private static final DefaultFeatureDescriptorFilter excludeFilter = new DefaultFeatureDescriptorFilter(false, false, false, false, false, false);

  /**
   * Keys are Class objects and values are filters. Hashtable rejects null keys and values, so
   * registerFilter with a null type or filter throws NullPointerException.
   */
  private Hashtable filters = new Hashtable();

  private FeatureDescriptorFilter defaultFilter;

  private FeatureDescriptorFilter preFilter;

  /**
   * Create a default bean feature filter.
   * The new parameters are the default {@link FeatureDescriptorFilter filters} used by {@link #accept(BeanInfo, FeatureDescriptor)}.
   * @param newPreFilter prefilter - if not accepted the feature won't be processed further (as post processing), null to disable.
   * @param newDefaultFilter default filter for all other Bean classes.
   */
  public DefaultBeanFeatureFilter(FeatureDescriptorFilter newPreFilter, FeatureDescriptorFilter newDefaultFilter) {
    super();
    setPreFilter(newPreFilter);
    setDefaultFilter(newDefaultFilter);
  }

  /**
   * Test if the feature is accepted by this filter.
   * First, the prefilter will be applied (if set); if it rejects the feature, the feature is not accepted.
   * Then the filter registered for the Bean class decides, or the default filter if no Bean class
   * specific filter is registered.
   * @param beanInfo container for the feature.
   * @param feature The test feature for acceptance.
   * @return true if the feature is accepted, otherwise false.
   */
  public boolean accept(BeanInfo beanInfo, FeatureDescriptor feature) {
    FeatureDescriptorFilter filter;
    filter = getPreFilter();
    // A rejection by the prefilter is final: no registered or default filter can accept the
    // feature afterwards.
    if (filter != null)
      if (!filter.accept(beanInfo, feature))
        return false;
    // The lookup matches the exact bean class only. A subclass of a registered type falls through
    // to the default filter, and a null bean class makes Hashtable.get throw NullPointerException.
    filter = (FeatureDescriptorFilter)filters.get(beanInfo.getBeanDescriptor().getBeanClass());
    // The default filter must be non-null for every bean class without a registered filter,
    // otherwise the call below throws NullPointerException.
    if (filter == null)
      filter = getDefaultFilter();
    return filter.accept(beanInfo, feature);
  }

  /**
   * Remove the feature descriptor filter for the given Bean type.
   * @param beanType remove the filter for all bean objects that are equal to this class.
   */
  public void deregisterFilter(Class beanType) {
    filters.remove(beanType);
  }

  /**
   * Exclude all features for beans of the given type from feature inspection.
   * @param beanType remove all bean objects that are equal to this class.
   */
  public void excludeAllFeaturesOf(Class beanType) {
    registerFilter(beanType, excludeFilter);
  }

  /**
   * Exclude all features for beans that are based on primitive types from inspection.
   */
  public void excludeAllFeaturesOfPrimitiveTypes() {
    // Both the wrapper class and the primitive TYPE are registered because lookup is by exact
    // class: Integer.class and int.class are distinct keys.
    excludeAllFeaturesOf(Boolean.class);
    excludeAllFeaturesOf(Boolean.TYPE);
    excludeAllFeaturesOf(Byte.class);
    excludeAllFeaturesOf(Byte.TYPE);
    excludeAllFeaturesOf(Character.class);
    excludeAllFeaturesOf(Character.TYPE);
    excludeAllFeaturesOf(Short.class);
    excludeAllFeaturesOf(Short.TYPE);
    excludeAllFeaturesOf(Integer.class);
    excludeAllFeaturesOf(Integer.TYPE);
    excludeAllFeaturesOf(Long.class);
    excludeAllFeaturesOf(Long.TYPE);
    excludeAllFeaturesOf(Float.class);
    excludeAllFeaturesOf(Float.TYPE);
    excludeAllFeaturesOf(Double.class);
    excludeAllFeaturesOf(Double.TYPE);
  }

  /**
   * Get the default feature filter used when no Bean specific filter has been set.
   * @return a Feature filter.
   * @see #registerFilter(Class, FeatureDescriptorFilter)
   */
  protected FeatureDescriptorFilter getDefaultFilter() {
    return defaultFilter;
  }

  /**
   * Get the default feature filter used  as pre filter (before filter registered).
   * @return a Feature filter.
   * @see #accept(BeanInfo, FeatureDescriptor)
   */
  protected FeatureDescriptorFilter getPreFilter() {
    return preFilter;
  }

  /**
   * Register another feature descriptor filter to the given Bean type.
   * @param beanType a Bean class or primary type class for describing bean objects.
   * @param f new filter. If there is yet a filter registered for this bean object it will be replaced.
   */
  public void registerFilter(Class beanType, FeatureDescriptorFilter f) {
    // A later registration for the same class replaces the earlier filter.
    filters.put(beanType, f);
  }

  private void setDefaultFilter(FeatureDescriptorFilter newDefaultFilter) {
    defaultFilter = newDefaultFilter;
  }

  private void setPreFilter(FeatureDescriptorFilter newPreFilter) {
    preFilter = newPreFilter;
  }

}
