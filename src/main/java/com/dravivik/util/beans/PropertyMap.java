package com.dravivik.util.beans;

import com.dravivik.util.Preferences;

/**
 * A <code>PropertyMap</code> is a {@link Preferences} that manages Property objects.
 */
public interface PropertyMap extends Preferences {
    /**
     * Returns the number of Properties in the PropertyMap.
     * @return int The number of Properties in the PropertyMap.
     */
    public int getPropertyCount();

    /**
     * Returns an array containing the names of the Properties in the PropertyMap.
     * @return String[] An array containing the names of the Properties in the PropertyMap.
     */
    public String[] getPropertyNames();

    /**
     * Returns a specified Property.
     * @param name The name of the Property to return.
     * @return Property The specified Property.
     */
    public Property getProperty(String name);

    /**
     * Returns an array containing the Properties in the PropertyMap.
     * @return Property[] The array of Properties in the PropertyMap.
     */
    public Property[] getProperties();
}
