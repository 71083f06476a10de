package com.dravivik.util.beans;

import com.dravivik.util.ListenerList;

import java.util.Collection;

import javax.swing.tree.TreePath;

/**
 * This class wrap the full API of Selection to other selections. When the underlying
 * selection change, listeners are updated using fireSelectionChanged interface.
 * @see Selection
 * @see SelectionEvent
 */
public class DelegatedSelection implements Selection {

    /**
     * This forwards every event from the wrapped selection unchanged to this object's own
     * listeners.
     */
    protected class SelectionHandler implements SelectionListener {

        public void selectionChanged(SelectionEvent ev) {
            fireSelectionChanged(ev);
        }
    }

    /**
     * Copy the current selected objects to the clipboard.
     * @return int the count of objects that have been copied
     */
    public int copySelectedObjects() {
        // Guarded methods return a neutral value (0, false, null, or empty) when no selection is
        // set.
        if (selection == null) return 0;
        return selection.copySelectedObjects();
    }

    /**
     * Cut the current selected objects to the clipboard.
     * @return int the count of objects that have been cut
     */
    public int cutSelectedObjects() {
        if (selection == null) return 0;
        return selection.cutSelectedObjects();
    }

    /**
     * Get the selected class from a designated index.
     * @param index int index of the class to retrieve
     * @return Class the selected class
     */
    public Class getSelectedClassAt(int index) {
        // This has no null guard and throws NullPointerException when no selection is set.
        return selection.getSelectedClassAt(index);
    }

    /**
     * Get the count of selected classes.
     * @return int count of the selected classes
     */
    public int getSelectedClassCount() {
        if (selection == null) return 0;
        return selection.getSelectedClassCount();
    }

    /**
     * Collect the selected classes into the given collection.
     * @param dst Collection receiving the selected classes
     */
    public void getSelectedClasses(Collection dst) {
        if (selection == null) return;
        selection.getSelectedClasses(dst);
    }

    /**
     * Get the selected object from a designated index.
     * @param index int index of the object to retrieve
     * @return Object the selected object
     */
    public Object getSelectedObjectAt(int index) {
        // This has no null guard and throws NullPointerException when no selection is set.
        return selection.getSelectedObjectAt(index);
    }

    /**
     * Get the count of selected objects.
     * @return int count of the selected objects
     */
    public int getSelectedObjectCount() {
        if (selection == null) return 0;
        return selection.getSelectedObjectCount();
    }

    /**
     * Collect the selected objects into the given collection.
     * @param dst Collection receiving the selected objects
     */
    public void getSelectedObjects(Collection dst) {
        if (selection == null) return;
        selection.getSelectedObjects(dst);
    }

    /**
     * Get the count of the selections.
     * @return int count of the selections
     */
    public int getSelectionCount() {
        if (selection == null) return 0;
        return selection.getSelectionCount();
    }

    /**
     * Get the path of the selection from a designated index of the selection list.
     * @param index int index of the selection to retrieve
     * @return TreePath associated to the selection
     */
    public TreePath getSelectionPathAt(int index) {
        // This has no null guard and throws NullPointerException when no selection is set.
        return selection.getSelectionPathAt(index);
    }

    /**
     * Get the source of the selection.
     * @return Object the source of the selection
     */
    public Object getSource() {
        if (selection == null) return null;
        return selection.getSource();
    }

    /**
     * Get if pasting is supported or not.
     * @return boolean if pasting is supported, false otherwise
     */
    public boolean isPasteSupported() {
        if (selection == null) return false;
        return selection.isPasteSupported();
    }

    /**
     * Get if the specified class in the selection.
     * @param classFlavor Class to verify selection
     * @return boolean if the class is inside the selection, false otherwise
     */
    public boolean isSelectedClass(Class classFlavor) {
        if (selection == null) return false;
        return selection.isSelectedClass(classFlavor);
    }

    /**
     * Get if the specified object in the selection.
     * @param o Object to verify selection
     * @return boolean if the object is inside the selection, false otherwise
     */
    public boolean isSelectedObject(Object o) {
        if (selection == null) return false;
        return selection.isSelectedObject(o);
    }

    /**
     * Get if the selection is empty or not.
     * @return boolean if the selection is empty, false otherwise
     */
    public boolean isSelectionEmpty() {
        // Having no selection counts as an empty selection.
        if (selection == null) return true;
        return selection.isSelectionEmpty();
    }


    /**
     * Paste the objects from the clipboard.
     * Return the count of the objects that have been pasted.
     * @return int count of the pasted objects
     */
    public int pasteObjects() {
        if (selection == null) return 0;
        return selection.pasteObjects();
    }

    /**
     * Remove the selected objects.
     * @return int the count of objects that have been removed
     */
    public int removeSelectedObjects() {
        if (selection == null) return 0;
        return selection.removeSelectedObjects();
    }

    /**
     * Get the selection used by this object.
     * @return Selection
     */
    public Selection getSelection() {
        return selection;
    }

    /**
     * Set the selection to be used.
     * @param sel Selection new selection
     */
    public synchronized void setSelection(Selection sel) {
        //check whether the selection has changed
        if (selection == sel) return;
        // The handler is detached before the removal event, so the old selection can no longer
        // relay. The field still holds the old selection during the DESELECTED event, and it is
        // reassigned only afterwards. The new selection is announced as SELECTED.
        if (selection != null) {
            //unregister listeners
            selection.removeSelectionListener(selectionHandler);
            //notify listeners that the old selection is gone
            fireSelectionChanged(SelectionEvent.DESELECTED, selection);
        }
        //set new selection
        selection = sel;
        //decode new selection and notify listeners
        if (selection != null) {
            //register listeners
            selection.addSelectionListener(selectionHandler);
            //notify listeners of the new selection
            fireSelectionChanged(SelectionEvent.SELECTED, selection);
        }
    }

    /**
     * The event is a snapshot of sel's selected objects and classes at the moment of the call. The
     * indexes are only the positions 0..n-1. For example, 3 selected objects give the indexes {0,
     * 1, 2}.
     */
    private void fireSelectionChanged(int type, Selection sel) {
        //decode selected object of the selection            
        int n = sel.getSelectedObjectCount();
        Object[] objects = new Object[n];
        int[] indexes = new int[n];
        for (int i = 0; i < n; i++) {
            objects[i] = sel.getSelectedObjectAt(i);
            indexes[i] = i;
        }
        //decode selected classes of the selection
        n = sel.getSelectedClassCount();
        Class[] classes = new Class[n];
        for (int i = 0; i < n; i++)
            classes[i] = sel.getSelectedClassAt(i);
        //notify listeners of changes
        SelectionEvent ev = new SelectionEvent(type, objects, indexes, classes);
        fireSelectionChanged(ev);
    }

    /**
     * Null listeners are ignored, both when adding and when removing.
     */
    public void addSelectionListener(SelectionListener l) {
        if (l != null)
            getSelectionListenerList().add(l);
    }

    public void removeSelectionListener(SelectionListener l) {
        if (l != null)
            getSelectionListenerList().remove(l);
    }

    /**
     * Get the list of the SelectionListener wrapped in a ListenerList object.
     * @return ListenerList<SelectionListener> wrapping the listener list
     */
    protected ListenerList<SelectionListener> getSelectionListenerList() {
        // The list is created lazily on first use. Its only synchronized caller is
        // fireSelectionChanged.
        if (selectionListenerList == null)
            selectionListenerList = new ListenerList<SelectionListener>(SelectionListener.class);
        return selectionListenerList;
    }

    /**
     * Fires a {@link SelectionEvent} to all registered {@link SelectionListener}s.
     * @param ev SelectionEvent selection event to fire
     */
    protected synchronized void fireSelectionChanged(SelectionEvent ev) {
        // Listeners run while this object's lock is held, the same lock setSelection uses. Relayed
        // events and swap events therefore never interleave.
        SelectionListener[] listeners = getSelectionListenerList().array();
        for (SelectionListener l:listeners)
            l.selectionChanged(ev);
    }

    

    /**
     * Null means there is no delegate, and most queries fall back to empty results.
     */
    private Selection selection;
    /** the list of selection listeners, wrapped by a ListenerList */
    private ListenerList<SelectionListener> selectionListenerList;

    /**
     * A single handler instance is used so that removeSelectionListener receives the same object
     * that was added.
     */
    private SelectionHandler selectionHandler = new SelectionHandler();

}
