/*
 * Describes one selection change: a type flag plus parallel arrays of the affected objects, their
 * indexes and their classes, all set once by the constructor through private setters and then only
 * read.
 */
package com.dravivik.util.beans;

/**
 * SelectionEvents represent selection events.
 */
public class SelectionEvent {
    public static final int SELECTED = 1;
    public static final int DESELECTED = -1;
    /**
     * Starts as SELECTED, but the constructor always overwrites it with the int it is given, which
     * is not checked against the two constants.
     */
    private int type = SELECTED;
    private Object[] objects;
    private int[] indexes;
    private Class[] classes;
    
    /**
     * The arrays are kept by reference, so later changes by the caller show through every getter.
     */
    public SelectionEvent(int type, Object[] objects, int[] indexes, Class[] classes) {
        setType(type);
        setObjects(objects);
        setIndexes(indexes);
        setClasses(classes);
    }
    
    public Class getClass(int index) {
        return classes[index];
    }
    
    public int getClassCount() {
        return classes.length;
    }
    
    public Class[] getClasses() {
        return classes;
    }
    
    public int[] getIndexes() {
        return indexes;
    }
    
    public Object getObject(int i) {
        return objects[i];
    }
    
    /**
     * Each count reads its own array, so object and class counts can differ; a null array throws
     * NullPointerException.
     */
    public int getObjectCount() {
        return objects.length;
    }
    
    public int getObjectIndex(int i) {
        return indexes[i];
    }
    
    public Object[] getObjects() {
        return objects;
    }
    
    public int getType() {
        return type;
    }
    
    private void setClasses(Class[] classes) {
        this.classes = classes;
    }
    
    private void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }
    
    private void setObjects(Object[] objects) {
        this.objects = objects;
    }
    
    private void setType(int type) {
        this.type = type;
    }
}
