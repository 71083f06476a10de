package com.dravivik.util.beans;

import javax.swing.tree.TreePath;

/**
 * A simple Selection without any business logic for use in
 * UI agnostic programming.
 */
public class SimpleSelection extends AbstractSelection {
    /**
     * Constructs a new instance of the SimpleSelection class.
     * @param source The source object for the selection.
     * @param selections The initial selections.
     */
    public SimpleSelection(Object source, Object[] selections) {
        super(source);
        // The initial selections are added once at construction. Later changes go through
        // AbstractSelection.
        addSelectedObjects(selections);
    }
    
    /**
     * Copying is not supported; nothing is copied.
     * @return int Always 0.
     */
    public int copySelectedObjects() {
        return 0;
    }

    /**
     * No TreePaths are kept for this selection.
     * @param index The position index.
     * @return TreePath Always <code>null</code>.
     */
    public TreePath getSelectionPathAt(int index) {
        // Every index gives null, so callers must not rely on tree paths.
        return null;
    }
    
    /**
     * Checks if pasting is supported for this selection.
     * @return boolean Always <CODE>false</CODE>.
     */
    public boolean isPasteSupported() {
        return false;
    }
    
    /**
     * Pasting is not supported; nothing is pasted.
     * @return int Always 0.
     */
    public int pasteObjects() {
        return 0;
    }
    
    /**
     * Removal is not supported; nothing is removed.
     * @return int Always 0.
     */
    public int removeSelectedObjects() {
        // Returns 0 regardless of how many objects are selected.
        return 0;
    }
}
