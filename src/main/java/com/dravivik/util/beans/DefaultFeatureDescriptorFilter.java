package com.dravivik.util.beans;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class filters the means to show the bean's features. It enabling inspectors
 * for enabling/disabling show and allow to change bean's features.
 * @see FeatureDescriptorFilter
 */
public class DefaultFeatureDescriptorFilter implements FeatureDescriptorFilter {

    /**
     * Construct with max/min filter flags.
     * @param includeProperties
     * @param includeMethods
     * @param includeEvents
     * @param includeExpert
     * @param includeHidden
     * @param includeReadOnly
     */    
    public DefaultFeatureDescriptorFilter(boolean includeProperties, boolean includeMethods, 
                boolean includeEvents, boolean includeExpert, boolean includeHidden, boolean includeReadOnly) {
            
        // The setters are private and only the constructor calls them, so these six flags cannot
        // change after construction.
        setIncludeProperties(includeProperties);
        setIncludeMethods(includeMethods);
        setIncludeEvents(includeEvents);
        setIncludeExpert(includeExpert);
        setIncludeHidden(includeHidden);
        setIncludeReadOnly(includeReadOnly);
    }

    /**
     * @see com.dravivik.util.beans.FeatureDescriptorFilter#accept(BeanInfo, FeatureDescriptor)
     */
    public boolean accept(BeanInfo beanInfo, FeatureDescriptor descriptor) {
        // Each check is a separate instanceof. The three descriptor classes are disjoint in
        // java.beans, so at most one branch runs. Any other FeatureDescriptor, such as a
        // BeanDescriptor, falls through to false. IndexedPropertyDescriptor goes through
        // acceptProperty because it is a PropertyDescriptor. The beanInfo argument is not
        // consulted.
        if (descriptor instanceof PropertyDescriptor)
            if (acceptProperty((PropertyDescriptor) descriptor)) return true;

        if (descriptor instanceof MethodDescriptor)
            if (acceptMethod((MethodDescriptor) descriptor)) return true;

        if (descriptor instanceof EventSetDescriptor)
            if (acceptEvent((EventSetDescriptor) descriptor)) return true;

        // Default: Don't accept.
        return false;
    }

    /**
     * Filters event features of inspector.
     * @param descriptor EventSetDescriptor of current event
     */
    protected boolean acceptEvent(EventSetDescriptor descriptor) {
        // general events are not accepted.
        if (!isIncludeEvents()) return false;
        // explicit events are not accepted if hidden
        if (!isIncludeHidden() && descriptor.isHidden()) return false;
        // explicit events are not accepted if expert
        if (!isIncludeExpert() && descriptor.isExpert()) return false;
        // Only the events, hidden and expert flags apply here; includeReadOnly has no effect on
        // events.
        return true;
    }

    /**
     * Filters method features of inspector.
     * @param descriptor MethodDescriptor of current method
     */
    protected boolean acceptMethod(MethodDescriptor descriptor) {
        // general methods are not accepted.
        if (!isIncludeMethods()) return false;
        // explicit methods are not accepted if hidden
        if (!isIncludeHidden() && descriptor.isHidden()) return false;
        // explicit methods are not accepted if expert
        if (!isIncludeExpert() && descriptor.isExpert()) return false;
        // Only the methods, hidden and expert flags apply here; includeReadOnly has no effect on
        // methods.
        return true;
    }

    /**
     * Filters property features of inspector.
     * @param descriptor PropertyDescriptor of current property
     */
    protected boolean acceptProperty(PropertyDescriptor descriptor) {
        // general properties are not accepted.
        if (!isIncludeProperties()) return false;
        // explicit properties are not accepted if hidden
        if (!isIncludeHidden() && descriptor.isHidden()) return false;
        // explicit properties are not accepted if expert
        if (!isIncludeExpert() && descriptor.isExpert()) return false;
        // reject write-only properties, which cannot be inspected
        if (descriptor.getReadMethod() == null) return false;
        // reject read-only properties, which cannot be edited
        if (!isIncludeReadOnly() && descriptor.getWriteMethod() == null) return false;
        // A property passes only with a getter, and also with a setter unless includeReadOnly is
        // set. A write-only property is rejected whatever the flags say.
        return true;
    }

    /**
     * check if the inspector enable to edit or not.
     */
    public boolean isIncludeEvents() {
        return includeEvents;
    }

    /**
     * check if the inspector enable to edit or not.
     */
    public boolean isIncludeExpert() {
        return includeExpert;
    }

    /**
     * check if the inspector enable to edit or not.
     */
    public boolean isIncludeHidden() {
        return includeHidden;
    }

    /**
     * check if the inspector enable to show or not.
     */
    public boolean isIncludeMethods() {
        return includeMethods;
    }

    /**
     * check if the inspector enable to show or not.
     */
    public boolean isIncludeProperties() {
        return includeProperties;
    }

    /**
     * check if the inspector enable to edit or not.
     */
    public boolean isIncludeReadOnly() {
        return includeReadOnly;
    }

    /**
     * set the inspector enabled to show or not
     * @param newIncludeEvents new boolean if true editable, false otherwise
     */
    private void setIncludeEvents(boolean newIncludeEvents) {
        includeEvents = newIncludeEvents;
    }

    /**
     * set the inspector enable to edit or not
     * @param newIncludeExpert new boolean if true editable, false otherwise
     */
    private void setIncludeExpert(boolean newIncludeExpert) {
        includeExpert = newIncludeExpert;
    }

    /**
     * set the inspector enable to edit or not
     * @param newIncludeHidden new boolean if true editable, false otherwise
     */
    private void setIncludeHidden(boolean newIncludeHidden) {
        includeHidden = newIncludeHidden;
    }

    /**
     * set the inspector enable to show or not
     * @param newIncludeMethods new boolean if true editable, false otherwise
     */
    private void setIncludeMethods(boolean newIncludeMethods) {
        includeMethods = newIncludeMethods;
    }

    /**
     * set the inspector enable to show or not
     * @param newIncludeProperties new boolean if true editable, false otherwise
     */
    private void setIncludeProperties(boolean newIncludeProperties) {
        includeProperties = newIncludeProperties;
    }

    /**
     * set the inspector enable to edit or not
     * @param newIncludeReadOnly new boolean if true editable, false otherwise
     */
    private void setIncludeReadOnly(boolean newIncludeReadOnly) {
        includeReadOnly = newIncludeReadOnly;
    }


    /** max/min filtering flags. */
    private boolean includeProperties;
    /**
     * The fields default to false, but the constructor always assigns every one of them.
     */
    private boolean includeMethods;
    private boolean includeEvents;
    private boolean includeExpert;
    private boolean includeHidden;
    private boolean includeReadOnly;
}
