package com.dravivik.util.beans;

import java.util.Collection;

import javax.swing.tree.TreePath;

/**
 * Selections enable selection services.
 */
public interface Selection {
    /**
     * Adds a SelectionListener to this Selection.
     * @param listener The SelectionListener to add.
     */
    public void addSelectionListener(SelectionListener listener);
    /**
     * Returns the selected class at the specified position.
     * This is one way to easily access the classes of the
     * selected Objects in this Selection.
     * @param index The position index.
     * @return Class The class at the specified position.
     */
    public Class getSelectedClassAt(int index);
    /**
     * Returns the number of selected classes in this Selection.
     * (The number of selected Objects in this Selection is the
     * same as the number of selected classes!)
     * @return int The number of selected classes.
     * @see #getSelectedObjects
     */
    public int getSelectedClassCount();
    /**
     * Adds all the selected classes in this Selection to
     * the specified Collection.
     * @param coll The Collection to add the selected classes to.
     * @see #getSelectedObjects
     */
    public void getSelectedClasses(Collection coll);
    /**
     * Returns the selected Object at the specified position.
     * @param index The position index.
     * @return Object The Object at the specified position.
     */
    public Object getSelectedObjectAt(int index);
    /**
     * Returns the number of selected Objects in this Selection.
     * (The number of selected classes in this Selection is the
     * same as the number of selected Objects!)
     * @return int The number of selected Objects.
     * @see #getSelectedClasses
     */
    public int getSelectedObjectCount();
    /**
     * Adds all the selected Objects in this Selection to
     * the specified Collection.
     * @param coll The Collection to add the selected Objects to.
     * @see #getSelectedClasses
     */
    public void getSelectedObjects(Collection coll);
    /**
     * Returns the number of elements in this Selection.
     * @return int The number of elements in this Selection.
     */
    public int getSelectionCount();
    /**
     * Returns the TreePath for the Object at the specified position.
     * @param index The position index.
     * @return TreePath The TreePath at the specified position.
     */
    public TreePath getSelectionPathAt(int index);
    /**
     * Returns the source of this Selection.
     * @return Object The Selection source.
     */
    public Object getSource();
    /**
     * Checks the Selection for a class.
     * @param clazz The Class to check for in the Selection.
     * @return boolean <CODE>true</CODE> if the Selection contains
     * the Class it is checking for.
     */
    public boolean isSelectedClass(Class clazz);
    /**
     * Checks the Selection to see if it contains
     * a specific Object.
     * @param o The Object to check for in the Selection.
     * @return boolean <CODE>true</CODE> if the Selection contains
     * the Object it is checking for.
     */
    public boolean isSelectedObject(Object o);
    /**
     * Checks the Selection for emptiness.
     * @return boolean <CODE>true</CODE> if the Selection is empty.
     */
    public boolean isSelectionEmpty();
    /**
     * Removes a SelectionListener from this Selection.
     * @param listener The SelectionListener to remove.
     */
    public void removeSelectionListener(SelectionListener listener);
    /**
     * Removes the selected objects from the data store. Generally,
     * removal should be limited to the top-level.
     * @return int The number of Objects removed.
     */
    public int removeSelectedObjects();
    /**
     * Copies the selected objects to the system clipboard.
     * @return int The number of Objects copied.
     */
    public int copySelectedObjects();
    /**
     * Removes the selected objects from the data store and adds them to the
     * system clipboard. Generally, removal should be limited to the top-level.
     * @return int The number of Objects cut.
     */
    public int cutSelectedObjects();
    /**
     * Pastes the objects in the system clipboard.
     * @return int The number of Objects pasted.
     */
    public int pasteObjects();
    /**
     * Checks if pasting is supported for this selection.
     * @return boolean <CODE>true</CODE> if the selection supports pasting.
     */
    public boolean isPasteSupported();
}
