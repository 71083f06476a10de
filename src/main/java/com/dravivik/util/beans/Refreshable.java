package com.dravivik.util.beans;

/**
 * The Refreshable interface should be implemented by all model
 * classes and custom UI components where refreshes need to be
 * managed independently from their parents.
 */
public interface Refreshable {
    /**
     * Refreshes the target object, rebuilding its data from the model.
     */
    public void refresh();
}
