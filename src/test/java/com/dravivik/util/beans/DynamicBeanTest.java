/*
 * Tests dynamic beans whose properties are added at run time: typed get and set, change and veto
 * events, generated BeanInfo descriptors, replacement under a name already in use, and the access,
 * null and type rules of DefaultProperty. The last two tests cover PropertyHashMap's typed
 * accessors and the NOT, OR and AND boolean properties, which are expected to follow changes in
 * the properties they depend on.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DynamicBeanTest {

    /**
     * Finds a descriptor by name in the bean's BeanInfo and fails the test with an AssertionError
     * if none matches.
     */
    private static PropertyDescriptor descriptor(DynamicBean bean, String name) {
        for (PropertyDescriptor pd : bean.getBeanInfo().getPropertyDescriptors()) {
            if (pd.getName().equals(name)) return pd;
        }
        throw new AssertionError("no descriptor " + name);
    }

    @Test
    public void dynamicBeanSetsFiresVetoesAndDescribesItsProperties() throws Exception {
        DefaultDynamicBean bean = new DefaultDynamicBean();
        // The tests below show that the three flags after the initial value are readable, writable
        // and nullable, in that order.
        bean.addProperty("count", new DefaultProperty("count", Integer.TYPE, 0, true, true, false));
        bean.addProperty("label", new DefaultProperty("label", String.class, "a", true, true, true));
        List<PropertyChangeEvent> events = new ArrayList<>();
        bean.addPropertyChangeListener(events::add);
        // The vetoer refuses only 13. A veto is expected to keep the old value and to fire no
        // change event, as the checks after the failed set show.
        bean.addVetoableChangeListener(e -> {
            if (Integer.valueOf(13).equals(e.getNewValue())) throw new PropertyVetoException("unlucky", e);
        });

        // One successful set fires exactly one event, whose source is the bean and whose old and
        // new values are boxed 0 and 5.
        bean.setInt("count", 5);
        assertEquals(5, bean.getInt("count"));
        assertEquals(1, events.size());
        PropertyChangeEvent ev = events.get(0);
        assertSame(bean, ev.getSource());
        assertEquals("count", ev.getPropertyName());
        assertEquals(0, ev.getOldValue());
        assertEquals(5, ev.getNewValue());

        try {
            bean.setInt("count", 13);
            fail();
        } catch (PropertyVetoException expected) {
        }
        assertEquals(5, bean.getInt("count"));
        assertEquals(1, events.size());

        // BeanInfo is expected to list one descriptor per added property.
        assertEquals(2, bean.getBeanInfo().getPropertyDescriptors().length);
        PropertyDescriptor count = descriptor(bean, "count");
        assertEquals(Integer.TYPE, count.getPropertyType());
        // The read and write methods are invoked with the descriptor as target and the bean as
        // argument. Writing through them changes the bean's value.
        assertEquals(5, count.getReadMethod().invoke(count, bean));
        count.getWriteMethod().invoke(count, bean, 8);
        assertEquals(8, bean.getInt("count"));
        assertEquals("a", descriptor(bean, "label").getReadMethod().invoke(descriptor(bean, "label"), bean));
    }

    @Test
    public void dynamicBeanReplacesPropertyUnderTakenNameAndRefusesUnknownName() throws Exception {
        DefaultDynamicBean bean = new DefaultDynamicBean();
        DefaultProperty old = new DefaultProperty("n", String.class, "old", true, true, true);
        bean.addProperty("n", old);
        // Adding under a name already in use replaces the property. The old one is detached, so
        // setting it fires no event on the bean, and reads return the new value.
        bean.addProperty("n", new DefaultProperty("n", String.class, "new", true, true, true));
        List<PropertyChangeEvent> events = new ArrayList<>();
        bean.addPropertyChangeListener(events::add);
        old.setValue("detached");
        assertTrue(events.isEmpty());
        assertEquals("new", bean.getObject("n"));
        // An unknown name is expected to throw IllegalAccessException.
        try {
            bean.getObject("missing");
            fail();
        } catch (IllegalAccessException expected) {
        }
    }

    @Test
    public void defaultPropertyRefusesWhatItsFlagsAndTypeForbid() throws Exception {
        DefaultProperty readOnly = new DefaultProperty("r", String.class, "v", true, false, true);
        assertEquals("v", readOnly.getValue());
        try {
            readOnly.setValue("w");
            fail();
        } catch (IllegalAccessException expected) {
        }
        // A serialized copy keeps the value, the descriptor's type and the read-only flag.
        DefaultProperty copy = (DefaultProperty) BeansToolkitTest.serialCopy(readOnly);
        assertEquals("v", copy.getValue());
        assertEquals(String.class, copy.getDescriptor().getPropertyType());
        try {
            copy.setValue("w");
            fail();
        } catch (IllegalAccessException expected) {
        }
        DefaultProperty writeOnly = new DefaultProperty("w", String.class, "v", false, true, true);
        // A write-only nullable property accepts null, but reading it throws.
        writeOnly.setValue(null);
        try {
            writeOnly.getValue();
            fail();
        } catch (IllegalAccessException expected) {
        }
        DefaultProperty notNull = new DefaultProperty("n", String.class, "v", true, true, false);
        try {
            notNull.setValue(null);
            fail();
        } catch (IllegalAccessException expected) {
        }
        // A value of the wrong type throws ClassCastException and leaves the old value in place.
        try {
            notNull.setValue(1);
            fail();
        } catch (ClassCastException expected) {
        }
        assertEquals("v", notNull.getValue());
        // A primitive long property refuses the boxed Integer 2 and accepts only a Long such as
        // 3L, so no widening takes place.
        DefaultProperty primitive = new DefaultProperty("p", Long.TYPE, 1L, true, true, false);
        try {
            primitive.setValue(2);
            fail();
        } catch (ClassCastException expected) {
        }
        primitive.setValue(3L);
        assertEquals(3L, primitive.getValue());
    }

    @Test
    public void propertyHashMapTypedAccessorsAndUnknownName() throws Exception {
        PropertyHashMap map = new PropertyHashMap();
        map.addProperty("flag", new DefaultProperty("flag", Boolean.TYPE, false, true, true, false));
        map.addProperty("ratio", new DefaultProperty("ratio", Double.TYPE, 0d, true, true, false));
        map.addProperty("letter", new DefaultProperty("letter", Character.TYPE, 'a', true, true, false));
        map.setBoolean("flag", true);
        map.setDouble("ratio", 0.5);
        map.setChar("letter", 'z');
        assertTrue(map.getBoolean("flag"));
        assertEquals(0.5, map.getDouble("ratio"), 0);
        assertEquals('z', map.getChar("letter"));
        // The same property added under a second name counts separately, giving three.
        map.addProperty("alias", map.getProperty("flag"));
        assertEquals(3, map.getPropertyCount());
        try {
            map.getInt("missing");
            fail();
        } catch (IllegalAccessException expected) {
        }
        try {
            map.setInt("missing", 1);
            fail();
        } catch (IllegalAccessException expected) {
        }
    }

    private static DefaultProperty bool(String name) throws Exception {
        return new DefaultProperty(name, Boolean.TYPE, false, true, true, false);
    }

    @Test
    public void booleanLogicFollowsItsDependencies() throws Exception {
        DefaultProperty a = bool("a");
        DefaultProperty b = bool("b");
        // NOT, OR and AND take null as their first argument here and start from a and b both
        // false. NOT applied to NOT of a gives false again.
        Property not = new BooleanProperty.NOT(null, a);
        Property or = new BooleanProperty.OR(null, new Property[]{a, b});
        Property and = new BooleanProperty.AND(null, new Property[]{a, b});
        assertEquals(true, not.getValue());
        assertEquals(false, or.getValue());
        assertEquals(false, and.getValue());
        assertEquals(false, new BooleanProperty.NOT(null, not).getValue());

        // Each change to a or b is expected to show at the next getValue with no further call.
        // With a true, NOT is false and OR is true, and AND only turns true once b is true as
        // well.
        a.setValue(true);
        assertEquals(false, not.getValue());
        assertEquals(true, or.getValue());
        assertEquals(false, and.getValue());
        b.setValue(true);
        assertEquals(true, and.getValue());
        a.setValue(false);
        assertEquals(true, not.getValue());
        assertEquals(true, or.getValue());
        assertEquals(false, and.getValue());
        b.setValue(false);
        assertEquals(false, or.getValue());
    }
}
