package com.dravivik.util.beans;

import com.dravivik.util.Data;

import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is a PropertyMap implementation based on a HashMap for Property storage.
 */
public class PropertyHashMap implements PropertyMap {
    /**
     * The Property storage.
     */
    private Map props = new HashMap();

    /**
     * Constructs a new instance of the PropertyHashMap class.
     */
    public PropertyHashMap() {
    }
    
    /**
     * Adds a Property object to the underlying PropertyMap.
     * @param name The Property name.
     * @param property The Property object.
     */
    public void addProperty(String name, Property property) {
        // Null properties are ignored. A Property already stored under any name is not added
        // again, judged by equals and found by a linear scan of the values. A new Property under a
        // name already in use replaces the old one.
        if (property != null && !props.containsValue(property)) props.put(name, property);
    }
    
    /**
     * Returns the value of a boolean property.
     * @param property The boolean id.
     * @return boolean The property boolean value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public boolean getBoolean(String property) throws InvocationTargetException, IllegalAccessException {
        // The stored value must be exactly a Boolean. Another type throws ClassCastException, and
        // a null value throws NullPointerException on unboxing.
        return ((Boolean)getValue(property)).booleanValue();
    }

    /**
     * Returns the value of a byte property.
     * @param property The byte id.
     * @return byte The property byte value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public byte getByte(String property) throws InvocationTargetException, IllegalAccessException {
        // Only a Byte is accepted; no narrowing from other Number types.
        return ((Byte)getValue(property)).byteValue();
    }

    /**
     * Returns the value of a character property.
     * @param property The character id.
     * @return char The property character value.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     */
    public char getChar(String property) throws IllegalAccessException, InvocationTargetException {
        // Only a Character is accepted.
        return ((Character)getValue(property)).charValue();
    }

    /**
     * Returns the value of a double property.
     * @param property The double id.
     * @return double The property double value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public double getDouble(String property) throws InvocationTargetException, IllegalAccessException {
        // Only a Double is accepted; a stored Float or Integer throws ClassCastException.
        return ((Double)getValue(property)).doubleValue();
    }

    /**
     * Returns the value of a float property.
     * @param property The float id.
     * @return float The property float value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public float getFloat(String property) throws InvocationTargetException, IllegalAccessException {
        // Only a Float is accepted.
        return ((Float)getValue(property)).floatValue();
    }

    /**
     * Returns the value of an int property.
     * @param property The int id.
     * @return int The property int value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public int getInt(String property) throws InvocationTargetException, IllegalAccessException {
        // Only an Integer is accepted; a stored Long or Short is not converted.
        return ((Integer)getValue(property)).intValue();
    }

    /**
     * Returns the value of a long property.
     * @param property The long id.
     * @return long The property long value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public long getLong(String property) throws InvocationTargetException, IllegalAccessException {
        // Only a Long is accepted.
        return ((Long)getValue(property)).longValue();
    }

    /**
     * Returns the value of an Object property.
     * @param property The Object id.
     * @return Object The property object value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public Object getObject(String property) throws InvocationTargetException, IllegalAccessException {
        // Returns the raw value with no cast, so a null value comes back as null.
        return getValue(property);
    }

    /**
     * Returns the Property objects in the underlying PropertyMap.
     * @return Property[] The PropertyMap's Property objects.
     */
    public Property[] getProperties() {
        Collection coll = props.values();
        // The array is sized to the map, so toArray fills it rather than allocating another. Order
        // follows HashMap iteration, not insertion order.
        return (Property[])coll.toArray(new Property[coll.size()]);
    }

    /**
     * Returns a Property by name in the underlying PropertyMap.
     * @param name The Property name.
     * @return Property The Property object or <code>null</code> if not found.
     */
    public Property getProperty(String name) {
        // Returns null for an unknown name. Only addProperty writes to the private map, so every
        // entry is a Property.
        return (Property)props.get(name);
    }

    /**
     * Returns the number of properties in the underlying PropertyMap.
     * @return int The number of properties.
     */
    public int getPropertyCount() {
        return props.size();
    }

    /**
     * Returns an array of property names.
     * @return String[] The PropertyMap's property names.
     */
    public String[] getPropertyNames() {
        Set keys = props.keySet();
        // Order follows HashMap iteration and may differ from the order in which properties were
        // added.
        return (String[])keys.toArray(new String[keys.size()]);
    }

    /**
     * Returns the value of a short property.
     * @param property The short id.
     * @return short The property short value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     */
    public short getShort(String property) throws InvocationTargetException, IllegalAccessException {
        // Only a Short is accepted.
        return ((Short)getValue(property)).shortValue();
    }

    /**
     * Returns the value of a property.
     * @param property The property name.
     * @return Object The property value.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if the property cannot be found or accessed.
     */
    protected Object getValue(String property) throws InvocationTargetException, IllegalAccessException {
        Property prop = getProperty(property);
        // A missing name is reported as an exception rather than a null value, so the typed
        // getters never unbox a missing property.
        if (prop == null) throw new IllegalAccessException("Property not found: " + property);
        return prop.getValue();
    }

    /**
     * Returns an array of property names.
     * @return String[] The underlying PropertyMap's property names.
     */
    public String[] propertyNames() {
        // Gives the same result as getPropertyNames.
        return getPropertyNames();
    }

    /**
     * Checks for a property name in the underlying PropertyMap.
     * @param name The property name.
     * @return boolean <CODE>true</CODE> if the property name exists in the PropertyMap, otherwise <CODE>false</CODE>.
     */
    public boolean contains(String name) {
        // Checks names only, not Property objects.
        return props.containsKey(name);
    }

    /**
     * Removes all properties from the underlying PropertyMap.
     */
    public void removeAllProperties() {
        // Iterate over a copy so removing entries does not disturb the iteration
        Set keys = new HashSet(props.keySet());
        // Each removal goes through removeProperty, so a subclass overriding it sees every entry
        // removed.
        Iterator i = keys.iterator();
        while (i.hasNext()) removeProperty((String)i.next());
    }

    /**
     * Removes a Property object from the underlying PropertyMap.
     * @param name The property name.
     */
    public void removeProperty(String name) {
        // An unknown name is a no-op.
        props.remove(name);
    }

    /**
     * Sets a boolean property.
     * @param property The boolean id.
     * @param value The new boolean value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setBoolean(String property, boolean value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        // The primitive is boxed by Data before it reaches the Property, which may still veto or
        // reject it.
        setValue(property, Data.toBoolean(value));
    }

    /**
     * Sets a byte property.
     * @param property The byte id.
     * @param value The new byte value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setByte(String property, byte value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        setValue(property, Data.toByte(value));
    }

    /**
     * Sets a character property.
     * @param property The character property id.
     * @param value The new value for the property.
     * @throws java.lang.IllegalAccessException Thrown if accessor method cannot be found or accessed.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the accessor method throws an exception.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setChar(String property, char value) throws IllegalAccessException, InvocationTargetException, PropertyVetoException {
        setValue(property, Data.toCharacter(value));
    }

    /**
     * Sets a double property.
     * @param property The double id.
     * @param value The new double value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setDouble(String property, double value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        setValue(property, Data.toDouble(value));
    }

    /**
     * Sets a float property.
     * @param property The float id.
     * @param value The new float value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setFloat(String property, float value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        setValue(property, Data.toFloat(value));
    }

    /**
     * Sets an int property.
     * @param property The int id.
     * @param value The new int value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setInt(String property, int value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        setValue(property, Data.toInteger(value));
    }

    /**
     * Sets a long property.
     * @param property The long id.
     * @param value The new long value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setLong(String property, long value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        setValue(property, Data.toLong(value));
    }

    /**
     * Sets an Object property.
     * @param property The Object id.
     * @param value The new Object value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setObject(String property, Object value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        // The value is passed through unchanged, including null.
        setValue(property, value);
    }

    /**
     * Sets a short property.
     * @param property The short id.
     * @param value The new short value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if mutator method cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    public void setShort(String property, short value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        setValue(property, Data.toShort(value));
    }

    /**
     * Sets the value of a property.
     * @param property The property name.
     * @param value The new value for the property.
     * @throws java.lang.reflect.InvocationTargetException Thrown if the mutator method throws an exception.
     * @throws java.lang.IllegalAccessException Thrown if the property cannot be found or accessed.
     * @throws java.beans.PropertyVetoException Thrown if the new value of the property is not approved.
     */
    protected void setValue(String property, Object value) throws InvocationTargetException, IllegalAccessException, PropertyVetoException {
        Property prop = getProperty(property);
        // A missing property is reported before any Property is touched, so nothing changes.
        if (prop == null) throw new IllegalAccessException("Property not found: " + property);
        prop.setValue(value);
    }
}
