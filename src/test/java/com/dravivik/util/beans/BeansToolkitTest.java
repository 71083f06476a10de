/*
 * Tests DefaultBeansToolkit and the helper classes around it. BeanProperty is checked on get, set,
 * change events and serialization. The toolkit is checked on sorted introspection, setting and
 * reading values by name with failures collected, customization diffs, and instantiation and
 * invocation with Parameters. Further tests cover icons by type, superclass, array and object,
 * customizers from classes, providers and file types, and the order in which property editors are
 * chosen. The last test covers feature filters and the feature comparator. The nested classes are
 * fixtures: Sample has a bound, a plain and a throwing property.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravivik.util.FileType;
import com.dravivik.util.Parameter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeansToolkitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Serializable, so a BeanProperty over it survives serialCopy.
     */
    public static class Sample implements java.io.Serializable {
        private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
        private String zeta = "z";
        private int alpha;

        public String getZeta() {
            return zeta;
        }

        public void setZeta(String zeta) {
            String old = this.zeta;
            this.zeta = zeta;
            // Only zeta fires a change; setting alpha tells no listener.
            changes.firePropertyChange("zeta", old, zeta);
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        /**
         * Always throws, so getValues reports it as an error and it has no setter.
         */
        public String getBroken() {
            throw new IllegalStateException("broken");
        }

        /**
         * These add and remove methods let listeners hear zeta's changes.
         */
        public void addPropertyChangeListener(PropertyChangeListener l) {
            changes.addPropertyChangeListener(l);
        }

        public void removePropertyChangeListener(PropertyChangeListener l) {
            changes.removePropertyChangeListener(l);
        }
    }

    public static class SubSample extends Sample {
    }

    public static class SampleCustomizer implements Customizer {
        public void setObject(Object bean) {
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }
    }

    public static class ProvidedCustomizer extends SampleCustomizer {
    }

    public static class SampleEditor extends PropertyEditorSupport {
    }

    public static class DescriptorEditor extends PropertyEditorSupport {
    }

    /**
     * The array and indexed accessors give the Introspector an indexed property tags whose indexed
     * type is String.
     */
    public static class Tagged {
        public String[] getTags() {
            return null;
        }

        public String getTags(int i) {
            return null;
        }

        public void setTags(String[] tags) {
        }

        public void setTags(int i, String tag) {
        }
    }

    private static List<String> names(FeatureDescriptor[] features) {
        List<String> rc = new ArrayList<>();
        for (FeatureDescriptor f : features) rc.add(f.getName());
        return rc;
    }

    /**
     * Writes and reads back through Java serialization, giving a new object graph.
     */
    static Object serialCopy(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void beanPropertyThroughPlatformToolkitGetsSetsAndHearsBoundBean() throws Exception {
        Sample bean = new Sample();
        BeanProperty zeta = BeanProperty.getBeanProperty(bean, "zeta");
        assertEquals("z", zeta.getValue());
        List<PropertyChangeEvent> events = new ArrayList<>();
        zeta.addPropertyChangeListener(events::add);
        // Goes through setZeta, so the listener added above hears one event.
        zeta.setValue("y");
        assertEquals("y", bean.getZeta());
        assertEquals(1, events.size());
        assertEquals("y", events.get(0).getNewValue());
        // The copy carries its own copy of the bean, still holding "y".
        BeanProperty copy = (BeanProperty) serialCopy(zeta);
        assertEquals("y", copy.getValue());
        assertEquals("zeta", copy.getDescriptor().getName());
        try {
            // broken has no setter, so setValue throws IllegalAccessException.
            BeanProperty.getBeanProperty(bean, "broken").setValue("x");
            fail();
        } catch (IllegalAccessException expected) {
        }
    }

    @Test
    public void introspectionSortsFeaturesAndRefusesAbsentProperty() throws Exception {
        DefaultBeansToolkit toolkit = new DefaultBeansToolkit();
        BeanInfo info = toolkit.getBeanInfo(Sample.class);
        // Properties come back sorted by name; "class" comes from getClass.
        assertEquals(Arrays.asList("alpha", "broken", "class", "zeta"), names(info.getPropertyDescriptors()));
        List<String> methods = names(info.getMethodDescriptors());
        List<String> sorted = new ArrayList<>(methods);
        // Method descriptors must already be in case-insensitive order.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, methods);
        try {
            toolkit.getPropertyDescriptor(Sample.class, "absent");
            fail();
        } catch (IntrospectionException expected) {
        }
        // SimpleBeanInfo returns null for each descriptor array, and DefaultBeanInfo passes the
        // null on rather than an empty array.
        DefaultBeanInfo bare = new DefaultBeanInfo(new SimpleBeanInfo(), new DefaultFeatureDescriptorComparator());
        assertNull(bare.getPropertyDescriptors());
        assertNull(bare.getMethodDescriptors());
        assertNull(bare.getEventSetDescriptors());
    }

    @Test
    public void valuesAreSetAndReadByNameAndFailuresCollected() throws Exception {
        DefaultBeansToolkit toolkit = new DefaultBeansToolkit();
        Sample bean = new Sample();
        List errors = new ArrayList();
        // zeta takes "q"; the String "NaN" cannot set the int alpha, which stays 0. The unknown
        // name and the null element are also passed, and errors ends with one entry.
        toolkit.setValues(bean, Arrays.asList(new PropertyValue("zeta", "q"), new PropertyValue("alpha", "NaN"),
                new PropertyValue("unknown", 1), null).iterator(), errors);
        assertEquals("q", bean.getZeta());
        assertEquals(0, bean.getAlpha());
        assertEquals(1, errors.size());

        errors.clear();
        List values = new ArrayList();
        // Of the four descriptors, alpha, class and zeta give values in descriptor order, so zeta
        // sits at index 2. broken's throwing getter gives the one error.
        toolkit.getValues(toolkit.getBeanInfo(Sample.class).getPropertyDescriptors(), bean, values, errors);
        assertEquals(3, values.size());
        assertEquals("alpha", ((PropertyValue) values.get(0)).getName());
        assertEquals("q", ((PropertyValue) values.get(2)).getValue());
        assertEquals(1, errors.size());

        Properties oldProps = new Properties();
        oldProps.put("a", "1");
        oldProps.put("b", "2");
        Properties newProps = new Properties();
        newProps.put("a", "1");
        newProps.put("b", "3");
        newProps.put("c", "4");
        // Keeps the new entries that differ from the old: a is unchanged and dropped, b changed
        // and c is new, so two remain.
        Properties custom = toolkit.getCustomizations(oldProps, newProps);
        assertEquals(2, custom.size());
        assertEquals("3", custom.get("b"));
        assertEquals("4", custom.get("c"));
    }

    @Test
    public void instantiatesAndInvokesWithParameters() throws Exception {
        DefaultBeansToolkit toolkit = new DefaultBeansToolkit();
        // The StringBuilder(String) constructor is chosen by the parameter types; append returns
        // the builder itself.
        Object sb = toolkit.instantiate(StringBuilder.class, new Parameter[]{new Parameter(String.class, "ab")});
        Object rc = toolkit.invoke(sb, "append", new Parameter[]{new Parameter(String.class, "c")});
        assertEquals("abc", rc.toString());
        assertTrue(toolkit.instantiate(Sample.class) instanceof Sample);
        try {
            // No StringBuilder constructor takes exactly Object, so the lookup fails with
            // NoSuchMethodException.
            toolkit.instantiate(StringBuilder.class, new Parameter[]{new Parameter(Object.class, "ab")});
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void iconsByTypeArraySuperclassAndProviders() throws Exception {
        DefaultBeansToolkit toolkit = new DefaultBeansToolkit();
        Icon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        toolkit.registerIcon(Sample.class, 1, icon);
        assertSame(icon, toolkit.getIcon(new Sample()));
        // An icon registered for Sample also serves its subclass.
        assertSame(icon, toolkit.getIcon(SubSample.class));
        // A two-dimensional array gets an ArrayIcon the size of the 16-pixel component icon.
        Icon array = toolkit.getIcon(Sample[][].class);
        assertTrue(array instanceof ArrayIcon);
        assertEquals(16, array.getIconWidth());
        // The same array class gives the same icon object again.
        assertSame(array, toolkit.getIcon(Sample[][].class));
        assertTrue(toolkit.getIcon(SubSample[].class) instanceof ArrayIcon);
        // An unregistered class with no registered superclass has no icon.
        assertNull(toolkit.getIcon(Runnable.class));

        // Passing a Class as the bean gives an icon for it as an object: one icon for interfaces,
        // one for abstract classes and one for concrete classes.
        Icon iface = toolkit.getIcon((Object) Runnable.class);
        Icon abstractClass = toolkit.getIcon((Object) AbstractList.class);
        Icon concrete = toolkit.getIcon((Object) String.class);
        assertNotNull(iface);
        assertNotNull(abstractClass);
        assertNotNull(concrete);
        assertNotSame(iface, abstractClass);
        assertNotSame(abstractClass, concrete);
        assertNotSame(iface, concrete);
        assertSame(iface, toolkit.getIcon((Object) Comparable.class));

        // Object icons take the size of the requested kind. The test expects width 48 for kind 5,
        // height 16 for the default and width 32 for kind 2, whatever the image's own 100 by 50
        // size.
        assertEquals(48, toolkit.getIcon(Color.RED, 5).getIconWidth());
        assertEquals(16, toolkit.getIcon((Object) Color.RED).getIconHeight());
        assertEquals(32, toolkit.getIcon(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), 2).getIconWidth());
    }

    @Test
    public void customizersFromClassesAndProviders() throws Exception {
        DefaultBeansToolkit toolkit = new DefaultBeansToolkit();
        toolkit.registerCustomizerClass(Sample.class, SampleCustomizer.class);
        // The class registered for Sample also builds customizers for SubSample.
        assertTrue(toolkit.createCustomizer(SubSample.class) instanceof SampleCustomizer);

        DefaultCustomizerProvider provider = new DefaultCustomizerProvider();
        provider.setCustomizerClasses(new Class[]{ProvidedCustomizer.class});
        toolkit.registerCustomizerProvider(Sample.class, provider);
        // The provider's classes come before the class registered directly.
        Iterator i = toolkit.getCustomizerClasses(new SubSample());
        assertEquals(ProvidedCustomizer.class, i.next());
        assertEquals(SampleCustomizer.class, i.next());
        assertFalse(i.hasNext());

        // After unregistering, only the directly registered class is left.
        toolkit.unregisterCustomizerProvider(Sample.class, provider);
        i = toolkit.getCustomizerClasses(new SubSample());
        assertEquals(SampleCustomizer.class, i.next());
        assertFalse(i.hasNext());
    }

    @Test
    public void fileCustomizerProviderPicksLongestRegisteredSuffix() throws Exception {
        FileCustomizerProvider provider = new FileCustomizerProvider();
        // ".gz" and ".tar.gz" both match the name below, and the lower-cased longest suffix,
        // ".tar.gz", wins.
        provider.registerFileType(new FileType(new String[]{".gz"}, new String[]{"java.lang.String"}, null));
        provider.registerFileType(new FileType(new String[]{".tar.gz"}, new String[]{"java.lang.Integer", "no.such.Class"}, null));
        File tgz = tmp.newFile("Backup.Tar.GZ");
        // "no.such.Class" cannot be loaded and is left out, leaving only Integer.
        assertArrayEquals(new Class[]{Integer.class}, provider.getCustomizerClasses(tgz));
        // A FileLeafNode is accepted in place of a File.
        assertArrayEquals(new Class[]{String.class}, provider.getCustomizerClasses(new FileLeafNode(tmp.newFile("notes.gz"))));
        // An unregistered suffix, a directory and a file that does not exist all give null, even
        // with ".gz" registered.
        assertNull(provider.getCustomizerClasses(tmp.newFile("x.txt")));
        assertNull(provider.getCustomizerClasses(tmp.getRoot()));
        assertNull(provider.getCustomizerClasses(new File(tmp.getRoot(), "gone.gz")));
    }

    @Test
    public void propertyEditorsRegisteredFirstThenDescriptorThenType() throws Exception {
        DefaultBeansToolkit toolkit = new DefaultBeansToolkit();
        // String has a default editor before anything is registered; the registered class then
        // takes over.
        assertNotNull(toolkit.createPropertyEditor(String.class));
        assertFalse(toolkit.createPropertyEditor(String.class) instanceof SampleEditor);
        toolkit.registerPropertyEditorClass(String.class, SampleEditor.class);
        assertTrue(toolkit.createPropertyEditor(String.class) instanceof SampleEditor);

        PropertyDescriptor text = new DynamicPropertyDescriptor("text", String.class);
        // A descriptor with no editor class falls back to the editor registered for its type.
        assertTrue(toolkit.createPropertyEditor(text) instanceof SampleEditor);
        text.setPropertyEditorClass(DescriptorEditor.class);
        // The descriptor's own editor class wins over the type's.
        assertTrue(toolkit.createPropertyEditor(text) instanceof DescriptorEditor);
        // A type with no editor at all gives null.
        assertNull(toolkit.createPropertyEditor(Runnable.class));

        IndexedPropertyDescriptor tags = new IndexedPropertyDescriptor("tags", Tagged.class);
        // The indexed property has no editor until one is registered for its indexed type, String.
        assertNull(toolkit.getDefaultPropertyEditor(tags));
        toolkit.registerIndexedPropertyEditorClass(String.class, SampleEditor.class);
        assertTrue(toolkit.getDefaultPropertyEditor(tags) instanceof SampleEditor);
    }

    @Test
    public void featureFiltersAndComparator() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(Sample.class);
        PropertyDescriptor zeta = new PropertyDescriptor("zeta", Sample.class);
        PropertyDescriptor broken = new PropertyDescriptor("broken", Sample.class, "getBroken", null);
        PropertyDescriptor writeOnly = new PropertyDescriptor("zeta", null, Sample.class.getMethod("setZeta", String.class));
        PropertyDescriptor hidden = new PropertyDescriptor("zeta", Sample.class);
        hidden.setHidden(true);
        MethodDescriptor method = new MethodDescriptor(Sample.class.getMethod("getZeta"));

        // With only its first flag set, the filter accepts the read-write zeta. It refuses the
        // read-only, write-only, hidden and method features.
        DefaultFeatureDescriptorFilter editable = new DefaultFeatureDescriptorFilter(true, false, false, false, false, false);
        assertTrue(editable.accept(info, zeta));
        assertFalse(editable.accept(info, broken));
        assertFalse(editable.accept(info, writeOnly));
        assertFalse(editable.accept(info, hidden));
        assertFalse(editable.accept(info, method));
        // With every flag set, read-only, hidden and method features pass, but the write-only one
        // is still refused.
        DefaultFeatureDescriptorFilter all = new DefaultFeatureDescriptorFilter(true, true, true, true, true, true);
        assertTrue(all.accept(info, broken));
        assertTrue(all.accept(info, hidden));
        assertFalse(all.accept(info, writeOnly));
        assertTrue(all.accept(info, method));

        // The name is listed twice; after one removeExcludeName call, zeta is still refused.
        DefaultFeatureNameFilter names = new DefaultFeatureNameFilter(new String[]{"zeta", "zeta"});
        names.removeExcludeName("zeta");
        assertFalse(names.accept(info, zeta));
        // Accepts a feature only when both filters do: the name filter refuses zeta, and the other
        // passes broken.
        DefaultBeanFeatureFilter beans = new DefaultBeanFeatureFilter(names, all);
        assertFalse(beans.accept(info, zeta));
        assertTrue(beans.accept(info, broken));
        // The exclusion matches Sample's own info only; SubSample's info still passes broken.
        beans.excludeAllFeaturesOf(Sample.class);
        assertFalse(beans.accept(info, broken));
        assertTrue(beans.accept(Introspector.getBeanInfo(SubSample.class), broken));

        FeatureDescriptor hiddenA = new DynamicPropertyDescriptor("a");
        hiddenA.setHidden(true);
        FeatureDescriptor expertC = new DynamicPropertyDescriptor("c");
        expertC.setExpert(true);
        FeatureDescriptor preferredZ = new DynamicPropertyDescriptor("z");
        preferredZ.setValue("preferred", Boolean.TRUE);
        FeatureDescriptor[] features = {method, hiddenA, expertC, new DynamicPropertyDescriptor("d"), preferredZ,
                new DynamicPropertyDescriptor("B")};
        // Preferred comes first, then plain features in case-insensitive order (B before d), then
        // expert, then hidden, then the method descriptor: z, B, d, c, a, getZeta.
        Arrays.sort(features, new DefaultFeatureDescriptorComparator());
        assertEquals(Arrays.asList("z", "B", "d", "c", "a", "getZeta"), names(features));
    }
}
