package com.dravivik.util.beans;

import java.beans.FeatureDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Comparator;

/**
 * Compare two JavaBeans feature descriptors for inspection and get usable
 * bean editing information tables.
 * <p>
 * This class is designed as a utility class for inspectors that shows the
 * information in a more usable way.
 * Only a few additional options are supported.
 * The main order is defined by
 *
 * <ol>
 * <li> {@link FeatureDescriptor} class priority
 * <li> {@link #compareHiddenFlag}
 * <li> {@link #compareExpertFlag}
 * <li> {@link #comparePreferredFlag}
 * <li> {@link FeatureDescriptor#getName()}
 * </ol>
 * The priority mechanism may be overriden by a derived class (for example
 * by preferring {@link EventSetDescriptor}s).
 */
public class DefaultFeatureDescriptorComparator implements Comparator {
  private boolean comparePreferredFlag;
  private boolean compareExpertFlag;
  private boolean compareHiddenFlag;

  /**
   * Use this comparator with all flag comparisons enabled.
   * @see #DefaultFeatureDescriptorComparator(boolean, boolean, boolean)
   */
  public DefaultFeatureDescriptorComparator() {
    this(true, true, true);
  }

  /**
   * Create a default comparator implementation.
   * @param newComparePreferredFlag compare preferred property by priority, if
   * mixed items mus be shown in the rank order.
   * @param newCompareExpertFlag compare expert property by priority, if
   * mixed items mus be shown in the rank order.
   * @param newCompareHiddenFlag compare hidden property by priority, if
   * mixed items mus be shown in the rank order.
   */
  public DefaultFeatureDescriptorComparator(boolean newComparePreferredFlag, boolean newCompareExpertFlag, boolean newCompareHiddenFlag) {
    super();
    setComparePreferredFlag(newComparePreferredFlag);
    setCompareExpertFlag(newCompareExpertFlag);
    setCompareHiddenFlag(newCompareHiddenFlag);
  }

  /**
   * See {@link #compare(Object, Object)} for more details.
   * After the feature priority compare, the hidden, expert and preferred flags
   * are checked (each if enabled), then the names are compared ignoring case.
   * @param a test instance.
   * @param b test instance.
   * @return result as compareTo()
   * @see #compare(Object, Object)
   */
  protected int compare(FeatureDescriptor a, FeatureDescriptor b) {
    // The higher priority sorts first: properties (20) come before methods (10), which come before
    // all other descriptors (0).
    int pa = getFeaturePriority(a);
    int pb = getFeaturePriority(b);
    if (pa != pb)
      return pa > pb ? -1: 1;

    // Flags are checked in order, hidden then expert then preferred. A preferred hidden feature
    // still sorts after a non-preferred visible one.
    if (compareHiddenFlag) {
      boolean ba = a.isHidden(), bb = b.isHidden();
      // Hidden features sort after visible ones.
      if (ba != bb)
        return ba ? 1: -1;
    }
    if (compareExpertFlag) {
      boolean ba = a.isExpert(), bb = b.isExpert();
      if (ba != bb)
        return ba ? 1: -1;
    }
    if (comparePreferredFlag) {
      boolean ba = isPreferredFeature(a), bb = isPreferredFeature(b);
      if (ba != bb) // logical XOR - but we invert the logic to prefer these in list
        return ba ? -1: 1;
    }
    // Names are compared ignoring case, so "Size" and "size" compare as equal.
    return a.getName().compareToIgnoreCase(b.getName());
  }

  /**
   * Compare two collection object references for property presentation.
   * The comparation process depends on the bean descriptor types:
   * <ol>
   * <li> Properties
   * <li> Methods
   * </ol>
   * With a decreasing priority.
   * This process will not be changed by {@link #setComparePreferredFlag(boolean)}
   * or {@link #setCompareExpertFlag(boolean)}.
   * <p>
   * Both arguments are cast to FeatureDescriptor and compared by
   * {@link #compare(FeatureDescriptor, FeatureDescriptor)}.
   * In any case a derived class may override this method to change
   * the default bahavior for its users.
   * @param a bean description a.
   * @param b bean description b to be compared to.
   * @return a negative integer, zero, or a positive integer as this object
   * is less than, equal to, or greater than the specified object.
   * @see #compare(FeatureDescriptor, FeatureDescriptor)
   */
  public int compare(Object a, Object b) {
    // Arguments that are not FeatureDescriptors throw ClassCastException.
    return compare((FeatureDescriptor)a, (FeatureDescriptor)b);
  }

  /**
   * Get the priority value for a feature descriptor in this context.
   * <p>
   * This implementation uses the following values:
   * <ol>
   * <li> 20 for properties
   * <li> 10 for methods
   * <li> 0 for any others.
   * </ol>
   * <p>
   * The higher number has higher precedence.
   * @param descr feature descriptor used for getting the numeric
   * priority for this feature in context of this comparator.
   * @return 0 or positive decimal value (bitwise is possible).
   * @see Comparator#compare(Object, Object)
   */
  protected int getFeaturePriority(FeatureDescriptor descr) {
    if (descr instanceof PropertyDescriptor)
      return 20;

    if (descr instanceof MethodDescriptor)
      return 10;
    
    // Event set descriptors and any other kinds get 0 and sort last.
    return 0;
  }

  /**
   * Check comparison of {@link FeatureDescriptor#isExpert()} is used.
   * @return true if expert features are compared after the hidden
   * flag, otherwise false.
   */
  public boolean isCompareExpertFlag() {
    return compareExpertFlag;
  }

  /**
   * Check comparison of {@link FeatureDescriptor#isHidden()} is used.
   * @return true if hidden features are compared first after
   * class compare, otherwise false.
   */
  public boolean isCompareHiddenFlag() {
    return compareHiddenFlag;
  }

  /**
   * Check comparison of {@link FeatureDescriptor#isPreferred()} is used.
   * @return true if {@link #isPreferredFeature(FeatureDescriptor)} is
   * compared after the expert flag, otherwise false.
   */
  public boolean isComparePreferredFlag() {
    return comparePreferredFlag;
  }

  /**
   * Check a feature is labeled as preferred.
   * @param f feature inspection for preferred value.
   * @return true if the <code>preferred</code> attribute
   * of this feature could be found and is true - otherwise false.
   */
  public static boolean isPreferredFeature(FeatureDescriptor f) {
    if (f.isPreferred())
      return true;

    // also check a "preferred" attribute value
    Object o = f.getValue("preferred");
    // Only a Boolean attribute counts; any other value, such as the String "true", is ignored.
    if (o != null)
      if (o instanceof Boolean)
        return (Boolean)o;

    return false;
  }

  private void setCompareExpertFlag(boolean newCompareExpertFlag) {
    compareExpertFlag = newCompareExpertFlag;
  }

  private void setCompareHiddenFlag(boolean newCompareHiddenFlag) {
    compareHiddenFlag = newCompareHiddenFlag;
  }

  private void setComparePreferredFlag(boolean newComparePreferredFlag) {
    comparePreferredFlag = newComparePreferredFlag;
  }
}
