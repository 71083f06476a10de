package com.dravivik.util.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;

/**
 * This class extends the AbstractProperty and implement the default property that can be
 * read-only, write-only or non-nullable.
 */
public class DefaultProperty extends AbstractProperty {

    private final static long serialVersionUID = 7897897445643213L;

    /**
     * Construct an empty DefaultProperty, as deserialization needs; readExternal fills it.
     */
    public DefaultProperty() {
        super(null);
    }

    /**
     * Construct a DefaultProperty with descriptor
     */
    protected DefaultProperty(PropertyDescriptor descriptor) {
        super(descriptor);
    }

    /**
     * Construct a DefaultProperty with descriptor and default value.
     */
    public DefaultProperty(PropertyDescriptor descriptor, Object defValue, 
                        boolean readable, boolean writable, boolean nullable)
                            throws InvocationTargetException, IllegalAccessException,
                                    PropertyVetoException {
        this(descriptor);
        // This goes through super.setValue so the default value skips the writable, nullable and
        // type checks. The flags are still false at this point, so calling this.setValue would
        // always throw.
        super.setValue(defValue);
        setReadable(readable);
        setWritable(writable);
        setNullable(nullable);
    }

    /**
     * Constructs the property with default value
     * @param name String name of the property
     * @param type Class type of the property
     * @param defValue Object default value to initialize the property
     * @param readable boolean if property is readable, false otherwise
     * @param writable boolean if property is writable, false otherwise
     * @param nullable boolean if property is nullable, false otherwise
     */
    public DefaultProperty(String name, Class type, Object defValue, 
                        boolean readable, boolean writable, boolean nullable) 
                            throws InvocationTargetException, IllegalAccessException, 
                                        PropertyVetoException, IntrospectionException {
        // All the flag and default-value handling is in the descriptor-based constructor.
        this(new DynamicPropertyDescriptor(name, type), defValue, readable, writable, nullable);
    }

    /**
     * Get value of the property.
     * @return Object current value of the property
     */
    public Object getValue() throws InvocationTargetException, IllegalAccessException {
        //check if the property is readable
        if (!readable) throw new IllegalAccessException("Property is not readable: "+getName());
        // Only readability is checked here; everything else is left to the superclass.
        return super.getValue();
    }

    /**
     * Get the property's nullability.
     * @return boolean if null value is accepted, false otherwise
     */
    protected boolean isNullable() {
        return nullable;
    }

    /**
     * Get the property's readability.
     * @return boolean if the property is readable, false otherwise
     */
    protected boolean isReadable() {
        return readable;
    }

    /**
     * Get the property's writable capacity of the property.
     * @return boolean if property is writable, false otherwise
     */
    protected boolean isWritable() {
        return writable;
    }

    /**
     * Read the state of this object from the provided stream.
     * @param instr ObjectInput to read from
     */
    public void readExternal(ObjectInput instr) throws IOException, ClassNotFoundException {
        // The three booleans must be read in the same order writeExternal writes them, after the
        // superclass state. Changing either side breaks previously written streams. The stored
        // value is set before its flags are read, so until then the property takes any value.
        setWritable(true);
        setNullable(true);
        super.readExternal(instr);
        setReadable(instr.readBoolean());
        setWritable(instr.readBoolean());
        setNullable(instr.readBoolean());
    }

    /**
     * Set the property's nullability.
     * @param newNullable boolean if the property accepts null value, false otherwise
     */
    protected void setNullable(boolean newNullable) {
        nullable = newNullable;
    }

    /**
     * Set the readability for the object property.
     * @param newReadable boolean if the property is readable, false otherwise
     */
    protected void setReadable(boolean newReadable) {
        readable = newReadable;
    }

    /**
     * Set the new value for the property.
     * @param newValue Object new value of the property
     */
    public void setValue(Object newValue) 
            throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        //check if the property is writable
        if (!writable) throw new IllegalAccessException("Property is not writable: "+getName());
        //check if the property accepts null value
        if (newValue == null) {
            // A null value skips the type check entirely, so nullability is the only rule that
            // applies to null.
            if (!nullable) throw new IllegalAccessException("Property does not support null-value: "+getName());
        } else {
            //check if the value can be used to set the property
            Class type = getDescriptor().getPropertyType();
            // ClassCastException is unchecked, so it is not in the throws clause; callers see it
            // alongside the declared exceptions.
            if (!isCompatible(newValue, type))
                throw new ClassCastException(newValue.getClass().getName()+" incompatible with "+type);
        }
        //copy the new value of the property
        super.setValue(newValue);
    }

    /**
     * Get whether the value is compatible with a designated class.
     * @param value Object value to check
     * @param type Class type of the property
     * @return boolean is the value is compatible with the property's class or not
     */
    public static boolean isCompatible(Object value, Class type) {
        //check whether the type is primitive
        if (type.isPrimitive()) {
            // A null value throws NullPointerException on this line. setValue only calls this with
            // non-null values.
            Class c = value.getClass();
            //check for compatibility
            if (type == Boolean.TYPE) {
                // Only the exact wrapper class matches, with no widening: an Integer is rejected
                // for a long property.
                return (c == Boolean.class);
            } else if (type == Byte.TYPE) {
                return (c == Byte.class);
            } else if (type == Character.TYPE) {
                return (c == Character.class);
            } else if (type == Short.TYPE) {
                return (c == Short.class);
            } else if (type == Integer.TYPE) {
                return (c == Integer.class);
            } else if (type == Long.TYPE) {
                return (c == Long.class);
            } else if (type == Float.TYPE) {
                return (c == Float.class);
            } else if (type == Double.TYPE) {
                return (c == Double.class);
            }
        }
        // A subclass or implementer of a reference type is accepted, and null returns false.
        // Void.TYPE also reaches here and always returns false.
        return type.isInstance(value);
    }

    /**
     * Set the property's writability for object property.
     * @param newWritable boolean new boolean to set the writability of the object property.
     */
    protected void setWritable(boolean newWritable) {
        writable = newWritable;
    }

    /**
     * Write the state of the object to the specified stream.
     * @param outstr ObjectOutput to write
     */
    public void writeExternal(ObjectOutput outstr) throws IOException {
        super.writeExternal(outstr);
        // This order (readable, writable, nullable) must match readExternal.
        outstr.writeBoolean(readable);
        outstr.writeBoolean(writable);
        outstr.writeBoolean(nullable);
    }

    /** flag if the property is readable */
    private boolean readable = false;
    /** flag if the property is writable */
    private boolean writable = false;
    /** flag if null value is accepted */
    private boolean nullable = false;
}
