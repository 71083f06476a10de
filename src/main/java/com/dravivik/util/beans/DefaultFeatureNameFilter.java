package com.dravivik.util.beans;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.util.Vector;

/**
 * This class filters the means to edit the bean's features. It prevents inspectors for enabling/
 * disabling and allows filter useless features of bean for inspectors.
 * @see FeatureDescriptorFilter
 */
public class DefaultFeatureNameFilter implements FeatureDescriptorFilter {

    /**
     * Construct
     */
    public DefaultFeatureNameFilter() {
        excludeNames = new Vector();
    }

    /**
     * A null array throws NullPointerException. Names are appended in array order and duplicates
     * are kept.
     */
    public DefaultFeatureNameFilter(String[] excludeNames) {
        this();
        int count = excludeNames.length;
        for (int c = 0; c < count; c++)
            addExcludeName(excludeNames[c]);
    }

    public boolean accept(BeanInfo beanInfo, FeatureDescriptor feature) {
        // Matching uses String equals, so it is case-sensitive. A null name is excluded only if
        // null was added. The beanInfo argument is not consulted.
        return !isExcludeName(feature.getName());
    }

    /**
     * add the specified name to the list of excluded ones.
     * @param name String name of the feature
     */
    public void addExcludeName(String name) {
        excludeNames.addElement(name);
    }

    /**
     * verify whether the specified name is in the excluded ones.
     * @param name String name of the feature
     */
    public boolean isExcludeName(String name) {
        return excludeNames.contains(name);
    }

    /**
     * remove the specified name from the list of excluded ones.
     * @param name String name of the feature
     */
    public void removeExcludeName(String name) {
        // Vector.removeElement drops only the first occurrence, so a name added twice stays
        // excluded after one removal.
        excludeNames.removeElement(name);
    }
    
    
    private Vector excludeNames;
}
