package com.dravivik.util.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class extends the DefaultBeanContextServices and specifies the list of the bean types
 * that the context handles.
 * @see TypeContext
 */
public class DefaultTypeContext extends DefaultBeanContextServices implements TypeContext {

    private final static long serialVersionUID = 879846513156645623L;

    /**
     * Construct the DefaultTypeContext with name and bean type array.
     * @param name String new name of the type context
     * @param beanTypes Class[] array of the types that can be added
     */
    public DefaultTypeContext(String name, Class[] beanTypes) {
        // A null array throws NullPointerException. Null and duplicate entries are dropped
        // silently by insertBeanTypeAt.
        setName(name);
        int count = beanTypes.length;
        for (int c = 0; c < count; c++)
            addBeanType(beanTypes[c]);
    }

    /**
     * Construct the DefaultTypeContext with name and bean type.
     * @param name String new name of the type context
     * @param beanType Class type of the types that can be added
     */
    public DefaultTypeContext(String name, Class beanType) {
        setName(name);
        addBeanType(beanType);
    }


    /**
     * add the specified child into the context, if its bean type is supported.
     */
    public boolean add(Object targetChild) {
        // A null child throws NullPointerException in supports. An unsupported child returns false
        // without reaching the superclass.
        if (!supports(targetChild)) return false;
        //copy the new child into the context
        return super.add(targetChild);
    }

    /**
     * add the specified bean type to this type context.
     * @param beanType Class the type that must be supported by this type context.
     */
    protected void addBeanType(Class beanType) {
        // Appending at the current count puts the type at the end of the list.
        insertBeanTypeAt(beanType, getBeanTypeCount());
    }

    /**
     * Get the bean type at the specified index of the type context
     */
    public Class getBeanTypeAt(int index) {
        return (Class) beanTypes.get(index);
    }

    /**
     * Get the count of types that can be added to the context
     * @return int
     */
    public int getBeanTypeCount() {
        return beanTypes.size();
    }

    /**
     * Get the name of the type context
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Get an iterator starting at 0 from a list of the type classes
     * that can be added to the context.
     */
    public Iterator getSupportedTypes() {
        return beanTypes.iterator();
    }

    /**
     * insert the specified bean type at the specified index of the type context.
     * @param beanType Class the type that must be supported by this type context.
     */
    protected void insertBeanTypeAt(Class beanType, int index) {
        if (beanType == null)
            return;
        // Duplicates are ignored, so each type appears at most once. An index outside 0..size
        // makes ArrayList.add throw IndexOutOfBoundsException.
        if (beanTypes.contains(beanType))
            return;
        // insert the type at the correct position
        beanTypes.add(index, beanType);
    }

    /**
     * remove the specified bean type from the type context.
     * @param beanType Class the type that must be supported by this type context.
     */
    protected void removeBeanType(Class beanType) {
        // Passing a Class selects remove(Object), which removes by equality, not by index.
        beanTypes.remove(beanType);
    }

    /**
     * remove the bean type at the specified index from the type context.
     * @param index int index of the type that must be removed
     */
    protected void removeBeanTypeAt(int index) {
        beanTypes.remove(index);
    }

    /**
     * Set the name of the type context.
     * @param newName String new name of the context
     */
    public void setName(String newName) {
        name = newName;
    }

    /**
     * verify if the specified type is compatible with at least one of the supported types
     * of the context.
     */
    public boolean supports(Class beanType) {
        int count = getBeanTypeCount();
        for (int c = 0; c < count; c++) {
            Class beanType2 = getBeanTypeAt(c);
            // Subclasses and implementers of a listed type count as supported. An empty list
            // supports nothing. A null beanType throws here only when the list is non-empty.
            if (beanType2.isAssignableFrom(beanType)) return true;
        }
        //class not of supported type.
        return false;
    }

    /**
     * verify if the specified object is compatible with at least one of the supported types
     * of the context.
     */
    public boolean supports(Object beanChild) {
        return supports(beanChild.getClass());
    }

    /**
     * convert the type context to a readable string.
     * @return String
     */
    public String toString() {
        // String.valueOf returns "null" rather than throwing when no name is set.
        return String.valueOf(getName());
    }

    private String name;
    /**
     * This initializer runs before the constructor body, so the list already exists when the
     * constructors call addBeanType.
     */
    private List beanTypes = new ArrayList();
}
