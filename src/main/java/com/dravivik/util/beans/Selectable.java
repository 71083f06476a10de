package com.dravivik.util.beans;

/**
 * Selectables delegate selections of objects to some underlying
 * Selection implementation for various types of clients.
 */
public interface Selectable {
    /**
     * Returns the Selection for this Selectable.
     * @return Selection The Selection for this Selectable.
     */
    public Selection getSelection();
}
