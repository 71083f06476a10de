/*
 * Resolves icons, customizers, property editors and cached BeanInfo objects for bean classes and
 * bean instances. Construction sets the class registry, fills the icon cache with built-in type
 * icons and icon providers, then registers editors for the primitive wrapper types. Customizer and
 * editor lookups are lazy: the first query for a class searches BeanInfo or PropertyEditorManager
 * and stores the result in the same per-class Vector maps that the register and unregister methods
 * edit, so the order of registration and first lookup affects what is returned. Customizer and
 * editor classes are turned into instances through lazily created Factory objects.
 */
package com.dravivik.util.beans;

import com.dravivik.util.ClassRegistry;
import com.dravivik.util.Factory;
import com.dravivik.util.IconConstants;
import com.dravivik.util.Platform;
import com.dravivik.util.beans.icons.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.undo.UndoManager;

/**
 * Default implementation of <code>BeansToolkit</code>.
 */
public class DefaultBeansToolkit extends AbstractBeansToolkit implements
        IconConstants {
    /**
     * Used for the constructor trace and for SEVERE logs of failed icon loads and introspection
     * errors.
     */
    private static final Logger logger = Logger
            .getLogger(DefaultBeansToolkit.class.getName());

    /**
     * Maps a class to a Vector of customizer classes; entries come from registerCustomizerClass
     * and from the lazy search in getCustomizerClasses, which stores even an empty Vector so a
     * class is searched at most once.
     */
    private Map customizerTypes = new HashMap();

    /**
     * Keyed by indexed property type; filled only by registration, never by a lazy search.
     */
    private Map indexedCustomizerTypes = new HashMap();

    /**
     * Created on first use by getCustomizerFactory unless set earlier.
     */
    private Factory customizerFactory;

    /**
     * Maps a class to a Vector of editor classes; the first lookup for a class seeds it from
     * PropertyEditorManager.
     */
    private Map propertyEditorTypes = new HashMap();

    /**
     * Keyed by indexed property type; filled only by registration.
     */
    private Map indexedPropertyEditorTypes = new HashMap();

    private Factory propertyEditorFactory;

    /**
     * Caches one BeanInfo per class; only non-null results are stored, so failures are retried on
     * the next call.
     */
    private Map beanInfos = new HashMap();

    /**
     * Holds both registered icons and icons computed by getIcon, so a registered icon and a cached
     * lookup result share one store keyed by class and icon kind.
     */
    private IconCache iconCache;

    /**
     * One provider per class; a later registerIconProvider for the same class replaces the earlier
     * one.
     */
    private Map iconProviders = new HashMap();

    /**
     * Maps a class to a list of providers; several per class and duplicates are allowed, and they
     * are asked in registration order.
     */
    private Map customizerProviders = new HashMap();

    /**
     * Passed into each DefaultBeanInfo at creation, so it must be set before the first getBeanInfo
     * call to affect cached entries.
     */
    private Comparator featureComparator;

    private ClassRegistry classRegistry;

    /**
     * Icon kind used by the one-argument getIcon and getDefaultIcon overloads and by
     * initDefaultIcons when registering built-in icons.
     */
    private int defaultIconKind = BeanInfo.ICON_COLOR_16x16;

    private BeanDropSupport beanDropSupport;

    private ClipboardManager clipboardManager;

    private UndoManager undoManager;

    /**
     * The order matters: initDefaultBeansToolkit creates the icon cache that initDefaultIcons
     * writes into, and a subclass overriding these init methods runs them before its own field
     * initializers.
     */
    public DefaultBeansToolkit(ClassRegistry classRegistry) {
        logger.fine("INIT BeansToolkit: " + this);
        setClassRegistry(classRegistry);
        initDefaultBeansToolkit();
        initDefaultPropertyEditors();
    }

    /**
     * Uses the class registry of the shared Platform instance.
     */
    public DefaultBeansToolkit() {
        this(Platform.getInstance().getClassRegistry());
    }

    /**
     * The cache must exist before initDefaultIcons, because registerIcon writes straight into it.
     */
    protected void initDefaultBeansToolkit() {
        iconCache = new IconCache(7);
        initDefaultIcons();
    }

    /**
     * The first icon is keyed by the toolkit's runtime class, which is what getDefaultIcon later
     * looks up; loadIcon may return null, and registerIcon then skips that type.
     */
    protected void initDefaultIcons() {
        registerIcon(this.getClass(), defaultIconKind,
                loadIcon(Resources.BEAN_GIF));
        // Primitive type icons...
        registerIcon(String.class, defaultIconKind,
                loadIcon(Resources.STRING_GIF));
        // One loaded icon is shared by the wrapper class and its primitive type, so int and
        // Integer show the same image.
        Icon ico = loadIcon(Resources.BOOL_GIF);
        registerIcon(Boolean.class, defaultIconKind, ico);
        registerIcon(Boolean.TYPE, defaultIconKind, ico);
        ico = loadIcon(Resources.BYTE_GIF);
        registerIcon(Byte.class, defaultIconKind, ico);
        registerIcon(Byte.TYPE, defaultIconKind, ico);
        ico = loadIcon(Resources.CHAR_GIF);
        registerIcon(Character.class, defaultIconKind, ico);
        registerIcon(Character.TYPE, defaultIconKind, ico);
        ico = loadIcon(Resources.SHORT_GIF);
        registerIcon(Short.class, defaultIconKind, ico);
        registerIcon(Short.TYPE, defaultIconKind, ico);
        ico = loadIcon(Resources.INTEGER_GIF);
        registerIcon(Integer.class, defaultIconKind, ico);
        registerIcon(Integer.TYPE, defaultIconKind, ico);
        ico = loadIcon(Resources.LONG_GIF);
        registerIcon(Long.class, defaultIconKind, ico);
        registerIcon(Long.TYPE, defaultIconKind, ico);
        ico = loadIcon(Resources.FLOAT_GIF);
        registerIcon(Float.class, defaultIconKind, ico);
        registerIcon(Float.TYPE, defaultIconKind, ico);
        ico = loadIcon(Resources.DOUBLE_GIF);
        registerIcon(Double.class, defaultIconKind, ico);
        registerIcon(Double.TYPE, defaultIconKind, ico);
        // Collection icons...
        ico = loadIcon(Resources.COLLECTION_GIF);
        // Concrete collection classes are registered one by one because getIcon(Class) follows
        // only superclasses; HashSet climbs AbstractSet, AbstractCollection, Object and never
        // reaches the Collection interface.
        registerIcon(Collection.class, defaultIconKind, ico);
        registerIcon(HashSet.class, defaultIconKind, ico);
        registerIcon(TreeSet.class, defaultIconKind, ico);
        ico = loadIcon(Resources.ARRAY_LIST_GIF);
        registerIcon(ArrayList.class, defaultIconKind, ico);
        ico = loadIcon(Resources.LINKED_LIST_GIF);
        registerIcon(LinkedList.class, defaultIconKind, ico);
        // Other icons...
        ico = loadIcon(Resources.MAP_GIF);
        // Same reason as for collections: HashMap's superclass chain runs through AbstractMap, not
        // the Map interface.
        registerIcon(Map.class, defaultIconKind, ico);
        registerIcon(HashMap.class, defaultIconKind, ico);
        registerIcon(TreeMap.class, defaultIconKind, ico);
        ico = loadIcon(Resources.FILE_ICON_GIF);
        registerIcon(File.class, defaultIconKind, ico);
        ico = loadIcon(Resources.URL_ICON_GIF);
        registerIcon(URL.class, defaultIconKind, ico);
        ico = loadIcon(Resources.COLOR_ICON_GIF);
        registerIcon(Color.class, defaultIconKind, ico);
        ico = loadIcon(Resources.FONT_ICON_GIF);
        registerIcon(Font.class, defaultIconKind, ico);
        ico = loadIcon(Resources.POINT_ICON_GIF);
        registerIcon(Point.class, defaultIconKind, ico);
        ico = loadIcon(Resources.DIMENSION_ICON_GIF);
        registerIcon(Dimension.class, defaultIconKind, ico);
        ico = loadIcon(Resources.RECTANGLE_ICON_GIF);
        registerIcon(Rectangle.class, defaultIconKind, ico);
        ico = loadIcon(Resources.INSETS_ICON_GIF);
        registerIcon(Insets.class, defaultIconKind, ico);
        ico = loadIcon(Resources.SHAPE_ICON_GIF);
        registerIcon(Shape.class, defaultIconKind, ico);
        ico = loadIcon(Resources.POLYGON_ICON_GIF);
        registerIcon(Polygon.class, defaultIconKind, ico);
        ico = loadIcon(Resources.LOCALE_ICON_GIF);
        registerIcon(Locale.class, defaultIconKind, ico);
        ico = loadIcon(Resources.DATETIME_ICON_GIF);
        registerIcon(Date.class, defaultIconKind, ico);
        registerIcon(Calendar.class, defaultIconKind, ico);
        ico = loadIcon(Resources.TIMEZONE_ICON_GIF);
        registerIcon(TimeZone.class, defaultIconKind, ico);

        // IconProviders for selected types
        registerIconProvider(Class.class, new ClassIconProvider());
        // Providers are found by walking the bean's superclass chain, so subclasses of Image reach
        // this provider; Color has both a fixed icon and a provider, and getIcon(Object) tries the
        // provider first.
        registerIconProvider(Image.class, new ImageIconProvider());
        registerIconProvider(Color.class, new ColorIconProvider(this));
    }

    /**
     * Resolves the resource relative to this class through Class.getResource; returns null when
     * the resource is absent or loading throws, after logging the exception.
     */
    protected static Icon loadIcon(String resource) {
        try {
            URL url = DefaultBeansToolkit.class.getResource(resource);
            if (url == null)
                return null;
            return new ImageIcon(url);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Wraps the Introspector result in a DefaultBeanInfo that carries the feature comparator;
     * getBeanInfo calls this only on a cache miss.
     */
    protected BeanInfo createBeanInfo(final Class clazz)
            throws InstantiationException, IllegalAccessException,
            IntrospectionException {

        if (clazz == null)
            return null;

        try {
            BeanInfo introBeanInfo = Introspector.getBeanInfo(clazz);

            return new DefaultBeanInfo(introBeanInfo,
                    getFeatureComparator());
        } catch (IntrospectionException e) {
            // Rethrown unchanged so the caller sees the original introspection failure.
            throw e;
        } catch (NullPointerException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // Logs the failure, then rethrows a new NullPointerException whose message names the
            // class being introspected.
            throw new java.lang.NullPointerException("" + e.getMessage()
                    + " >> while introspecting " + clazz);
        }
    }

    /**
     * Called at most once, lazily by getFeatureComparator, unless setFeatureComparator supplies
     * one first.
     */
    protected Comparator createFeatureComparator() {
        return new DefaultFeatureDescriptorComparator();
    }

    /**
     * Vector.removeElement drops only the first matching entry, so a class registered twice stays
     * once; an emptied list removes the key, so the next getCustomizerClasses for that class runs
     * the BeanInfo search again.
     */
    public void unregisterCustomizerClass(final Class beanClass,
            final Class customizerClass) {
        if (beanClass == null || customizerClass == null)
            return;

        Vector v = (Vector) customizerTypes.get(beanClass);
        if (v == null)
            return;

        v.removeElement(customizerClass);

        if (v.isEmpty()) {
            customizerTypes.remove(beanClass);
        }
    }

    /**
     * Removes one registration for the indexed type and drops the key once its list is empty.
     */
    public void unregisterIndexedCustomizerClass(
            final Class indexedPropertyType, final Class customizerClass) {
        if (indexedPropertyType == null || customizerClass == null)
            return;

        Vector v = (Vector) indexedCustomizerTypes.get(indexedPropertyType);
        if (v == null)
            return;

        v.removeElement(customizerClass);

        if (v.isEmpty()) {
            indexedCustomizerTypes.remove(indexedPropertyType);
        }
    }

    /**
     * Removes one registration for the indexed type and drops the key once its list is empty.
     */
    public void unregisterIndexedPropertyEditorClass(
            final Class indexedPropertyType, final Class propertyEditorClass) {

        if (indexedPropertyType == null || propertyEditorClass == null)
            return;

        Vector v = (Vector) indexedPropertyEditorTypes.get(indexedPropertyType);
        if (v == null)
            return;

        v.removeElement(propertyEditorClass);

        if (v.isEmpty()) {
            indexedPropertyEditorTypes.remove(indexedPropertyType);
        }
    }

    /**
     * When the last editor is removed the key is dropped, so the next getPropertyEditorClasses for
     * that class asks PropertyEditorManager again and may re-add the editor it finds.
     */
    public void unregisterPropertyEditorClass(final Class beanClass,
            final Class propertyEditorClass) {
        if (beanClass == null || propertyEditorClass == null)
            return;

        Vector v = (Vector) propertyEditorTypes.get(beanClass);
        if (v == null)
            return;

        v.removeElement(propertyEditorClass);

        if (v.isEmpty()) {
            propertyEditorTypes.remove(beanClass);
        }
    }

    /**
     * Adds at most one class, the customizer named by the bean descriptor; exceptions from
     * getBeanInfo go to the caller, which passes them to handleException.
     */
    protected void findCustomizerClasses(Class beanClass,
            Collection dstCustomizerClasses) throws Exception {

        BeanInfo beanInfo = getBeanInfo(beanClass);
        if (beanInfo != null) {
            BeanDescriptor beanDescr = beanInfo.getBeanDescriptor();
            Class clazz = beanDescr.getCustomizerClass();
            if (clazz != null) {
                dstCustomizerClasses.add(clazz);
                return;
            }
        }
    }

    /**
     * Adds at most one class, and only if the configured factory can build an instance of the
     * editor found by PropertyEditorManager; instantiation failures are swallowed and leave the
     * collection unchanged.
     */
    protected void findPropertyEditorClasses(Class beanClass,
            final Collection dstEditorClasses) {

        // Check for editors known to java.beans.PropertyEditorManager:
        PropertyEditor editor = PropertyEditorManager.findEditor(beanClass);
        if (editor == null)
            return;

        Class editorClass = editor.getClass();
        try {
            PropertyEditor instance = getPropertyEditor(editorClass);
            if (instance != null) {
                dstEditorClasses.add(editorClass);
            }
        } catch (Exception e) {
            // editor class could not be instantiated
        }
    }

    public Icon getIcon(final Class beanClass) {
        return getIcon(beanClass, defaultIconKind);
    }

    /**
     * Order: cache for the exact class; for arrays, strip every dimension and check the cache for
     * the element class; then the element's BeanInfo icon; finally recurse into its superclass.
     * For int[][], the cached icon of int is wrapped once in an ArrayIcon and stored under
     * int[][].
     */
    public Icon getIcon(final Class beanClass, int iconKind) {

        if (beanClass == null)
            return null;

        Icon rc = iconCache.getIcon(beanClass, iconKind);
        if (rc != null)
            return rc;

        Class clazz = beanClass;
        // Array handling strips all dimensions, so int[] and int[][] both resolve through int and
        // receive a single ArrayIcon wrapper.
        boolean isArray = clazz.isArray();
        if (isArray) {
            while (clazz.isArray()) {
                clazz = clazz.getComponentType();
            }

            // For non-arrays rc is still null here, because the exact-class cache check above
            // already missed.
            rc = iconCache.getIcon(clazz, iconKind);
        }
        if (rc == null) {
            try {
                BeanInfo info = getBeanInfo(clazz);
                if (info != null) {
                    int kind = iconKind;
                    // BeanInfo.getIcon accepts only the four standard kinds; larger kinds such as
                    // 5 and 6 are asked for as ICON_COLOR_32x32.
                    if (kind > BeanInfo.ICON_MONO_32x32) // map other icon kinds to the large color bean icon
                        kind = BeanInfo.ICON_COLOR_32x32;
                    Image image = info.getIcon(kind);
                    if (image != null) {
                        rc = new ImageIcon(image);
                    }
                }
            } catch (Exception e) {
                // An introspection failure is reported and the search then carries on with the
                // superclass.
                handleException(e);
            }
        }

        if (rc != null) {
            if (isArray) {
                rc = createArrayIcon(rc);
            }
            // Stored under the original class, so an array type is cached with its wrapper already
            // applied.
            iconCache.putIcon(beanClass, iconKind, rc);
            return rc;
        }

        // Interfaces and primitive types have a null superclass, so for them the search ends here
        // with null.
        Class superClass = clazz.getSuperclass();
        if (superClass == null || superClass == Object.class)
            return null;

        // The recursive call caches the superclass's icon under the superclass; only array results
        // are also stored under beanClass, so a non-array class that inherits its icon repeats
        // this walk on each call.
        rc = getIcon(superClass, iconKind);
        if (rc != null && isArray) {
            rc = createArrayIcon(rc);
            iconCache.putIcon(beanClass, iconKind, rc);
            return rc;
        }
        return rc;
    }

    protected Icon createArrayIcon(Icon componentIcon) {
        return new ArrayIcon(componentIcon);
    }

    /**
     * Returns a cached BeanInfo or creates and caches one; any exception, including one already an
     * IntrospectionException, is logged and rethrown as an IntrospectionException whose message is
     * the cause's toString.
     */
    @Override
    public BeanInfo getBeanInfo(final Class clazz)
            throws InstantiationException, IllegalAccessException,
            IntrospectionException {
        if (clazz == null)
            return null;

        try {
            BeanInfo rc = (BeanInfo) beanInfos.get(clazz);
            if (rc == null) {
                rc = createBeanInfo(clazz);
                if (rc != null) {
                    beanInfos.put(clazz, rc);
                }
            }
            return rc;
        } catch (Exception e) {
            logger.fine("Error getting BeanInfo for class: " + clazz.getName());
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new IntrospectionException("" + e);
        }
    }

    /**
     * Yields clazz first and then the elements of classes; with a null clazz the given iterator is
     * returned as is and may be null, and with null classes only clazz is yielded. remove does
     * nothing.
     */
    private Iterator getClasses(final Class clazz, final Iterator classes) {
        if (clazz == null)
            return classes;
        return new Iterator() {
            private Object obj = clazz;

            @Override
            public boolean hasNext() {
                if (obj == null)
                    return classes == null ? false : classes.hasNext();
                return true;
            }

            @Override
            public Object next() {
                if (obj == null)
                    return classes.next();
                Object rc = obj;
                obj = null;
                return rc;
            }

            @Override
            public void remove() {
            }

        };
    }

    @Override
    public ClassRegistry getClassRegistry() {
        return classRegistry;
    }

    /**
     * Returns entries of newProps whose key is missing from oldProps or whose value differs by
     * equals; keys removed from oldProps are not reported. Example: old {a=1, b=2} and new {a=1,
     * b=3, c=4} give {b=3, c=4}.
     */
    public Properties getCustomizations(Properties oldProps, Properties newProps) {
        Properties custom = new Properties();

        Enumeration en = newProps.keys();
        while (en.hasMoreElements()) {
            String key = String.valueOf(en.nextElement());
            Object newValue = newProps.get(key);
            if (oldProps.containsKey(key)) {
                Object oldValue = oldProps.get(key);
                if (oldValue == newValue
                        || (oldValue != null && oldValue.equals(newValue)))
                    continue;
            }
            custom.put(key, newValue);
        }

        return custom;
    }

    /**
     * Tries the classes in lookup order and returns the first non-null instance; instantiation
     * errors move on to the next class, and null is returned when none works.
     */
    public Customizer createCustomizer(final Class beanClass) throws Exception {
        Iterator classes = getCustomizerClasses(beanClass);
        while (classes.hasNext()) {
            Class customizerClass = (Class) classes.next();
            try {
                Customizer customizer = getCustomizer(customizerClass);
                if (customizer == null)
                    continue;
                return customizer;
            } catch (Exception e) {
                // try next...
            }
        }
        return null;
    }

    /**
     * Casts whatever the customizer factory creates, so a class that is not a Customizer fails
     * with ClassCastException here.
     */
    public Customizer getCustomizer(final Class customizerClass)
            throws Exception {
        return (Customizer) getCustomizerFactory().create(
                customizerClass);
    }

    /**
     * Indexed descriptors use only registrations for their indexed type and may get null back;
     * other descriptors search the property type's class hierarchy.
     */
    public Iterator getCustomizerClasses(final PropertyDescriptor property) {
        if (property instanceof IndexedPropertyDescriptor) {
            return getIndexedCustomizerClasses((IndexedPropertyDescriptor) property);
        }
        return getCustomizerClasses(property.getPropertyType());
    }

    public Iterator getCustomizerClasses(final Class beanClass) {
        ArrayList dst = new ArrayList();
        getCustomizerClasses(beanClass, dst);
        return dst.iterator();
    }

    /**
     * Walks the class and each superclass, adding each one's cached or freshly searched list,
     * while gathering all their interfaces and superinterfaces; interface lists are added
     * afterwards in HashSet order. The result can contain duplicates, and customizerTypes gains an
     * entry for every class and interface visited, Object included.
     */
    protected void getCustomizerClasses(final Class beanClass,
            final Collection dst) {

        HashSet ifs = new HashSet();

        Class bc = beanClass;
        while (bc != null) {

            List v = (List) customizerTypes.get(bc);
            if (v == null) {
                v = new Vector();
                customizerTypes.put(bc, v);

                try {
                    findCustomizerClasses(bc, v);
                } catch (Exception e) {
                    handleException(e);
                }
            }

            // Class lists come before interface lists, so the most specific class's customizers
            // are tried first by createCustomizer.
            dst.addAll(v);

            getInterfaces(bc, ifs);
            bc = bc.getSuperclass();
        }

        Iterator i = ifs.iterator();
        while (i.hasNext()) {
            bc = (Class) i.next();
            List v = (List) customizerTypes.get(bc);
            if (v == null) {
                v = new Vector();
                customizerTypes.put(bc, v);

                try {
                    findCustomizerClasses(bc, v);
                } catch (Exception e) {
                    handleException(e);
                }
            }

            dst.addAll(v);
        }
    }

    /**
     * A Customizable bean's own non-null iterator replaces all other lookups; otherwise provider
     * results come first, then the class-based classes. A null bean gives null.
     */
    public Iterator getCustomizerClasses(Object bean) {
        if (bean == null)
            return null;
        if (bean instanceof Customizable) {
            Iterator rc = ((Customizable) bean).getCustomizerClasses();
            if (rc != null)
                return rc;
        }
        Class beanClass = bean.getClass();

        ArrayList list = new ArrayList();
        getProviderCustomizerClasses(bean, list);
        getCustomizerClasses(beanClass, list);
        return list.iterator();
    }

    /**
     * Same superclass-then-interface walk as the class lookup, but each provider is asked with the
     * bean instance itself; null arrays and null entries from a provider are skipped.
     */
    private void getProviderCustomizerClasses(Object bean, Collection dst) {
        if (bean == null)
            return;

        Class beanClass = bean.getClass();
        HashSet interfaces = new HashSet();

        Class bc = beanClass;
        while (bc != null) {
            List provList = (List) customizerProviders.get(bc);
            if (provList != null) {
                Iterator i = provList.iterator();
                while (i.hasNext()) {
                    CustomizerProvider cp = (CustomizerProvider) i.next();
                    Class[] ccs = cp.getCustomizerClasses(bean);
                    if (ccs != null) {
                        for (int j = 0; j < ccs.length; j++) {
                            Class cc = ccs[j];
                            if (cc == null)
                                continue;
                            dst.add(cc);
                        }
                    }
                }
            }

            getInterfaces(bc, interfaces);

            bc = bc.getSuperclass();
        }

        Iterator x = interfaces.iterator();
        while (x.hasNext()) {
            bc = (Class) x.next();
            List provList = (List) customizerProviders.get(bc);
            if (provList != null) {
                Iterator i = provList.iterator();
                while (i.hasNext()) {
                    CustomizerProvider cp = (CustomizerProvider) i.next();
                    Class[] ccs = cp.getCustomizerClasses(bean);
                    if (ccs != null) {
                        for (int j = 0; j < ccs.length; j++) {
                            Class cc = ccs[j];
                            if (cc == null)
                                continue;
                            dst.add(cc);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects direct and inherited interfaces; Set.add returning false stops the recursion from
     * revisiting an interface and its supertypes.
     */
    private void getInterfaces(Class clazz, Set dst) {
        Class[] ifs = clazz.getInterfaces();
        for (int i = 0; i < ifs.length; i++) {
            if (dst.add(ifs[i])) {
                getInterfaces(ifs[i], dst);
            }
        }
    }

    /**
     * Uses only the first listed editor class, the descriptor's own editor when it has one; an
     * instantiation failure propagates instead of falling back to later classes.
     */
    public PropertyEditor getDefaultPropertyEditor(PropertyDescriptor property)
            throws Exception {
        Class editorClass = null;
        Iterator i = getPropertyEditorClasses(property);
        if (i != null && i.hasNext()) {
            editorClass = (Class) i.next();
        }
        return editorClass == null ? null : getPropertyEditor(editorClass);
    }

    /**
     * Creates the comparator on first use via createFeatureComparator.
     */
    protected Comparator getFeatureComparator() {
        if (featureComparator == null) {
            featureComparator = createFeatureComparator();
        }
        return featureComparator;
    }

    /**
     * Returns null, not an empty iterator, when nothing is registered for the indexed type or the
     * descriptor has no indexed type.
     */
    public Iterator getIndexedCustomizerClasses(
            IndexedPropertyDescriptor property) {
        Class indexedPropertyType = property.getIndexedPropertyType();
        Vector v = indexedPropertyType == null ? null : (Vector) indexedCustomizerTypes
                .get(indexedPropertyType);
        return v == null ? null : v.iterator();
    }

    /**
     * The descriptor's explicit editor class comes first, then editors registered for the indexed
     * type; PropertyEditorManager is not consulted for indexed types.
     */
    public Iterator getIndexedPropertyEditorClasses(
            IndexedPropertyDescriptor property) {
        Class indexedPropertyType = property.getIndexedPropertyType();
        Vector v = indexedPropertyType == null ? null
                : (Vector) indexedPropertyEditorTypes.get(indexedPropertyType);
        return getClasses(property.getPropertyEditorClass(),
                v == null ? null : v.iterator());
    }

    /**
     * The descriptor's explicit editor is tried first; if it fails or yields null, the search uses
     * getPropertyType, which for an indexed descriptor is the array type rather than the element
     * type.
     */
    public PropertyEditor createPropertyEditor(PropertyDescriptor property)
            throws Exception {

        Class editorClass = property.getPropertyEditorClass();
        if (editorClass != null) {
            try {
                PropertyEditor propertyEditor = getPropertyEditor(editorClass);
                if (propertyEditor != null) {
                    return propertyEditor;
                }
            } catch (Exception e) {
                // failed to instantiate editor class
            }
        }
        Class propertyType = property.getPropertyType();
        return createPropertyEditor(propertyType);
    }

    /**
     * Tries the registered and lazily found classes through the factory, then falls back to an
     * editor returned directly by PropertyEditorManager; a null type gives null.
     */
    public PropertyEditor createPropertyEditor(Class propertyType)
            throws Exception {

        if (propertyType != null) {
            Iterator classes = getPropertyEditorClasses(propertyType);
            while (classes.hasNext()) {
                Class editorClass = (Class) classes.next();
                try {
                    PropertyEditor propertyEditor = getPropertyEditor(editorClass);
                    if (propertyEditor == null)
                        continue;
                    return propertyEditor;
                } catch (Exception e) {
                    // skip to next...
                }
            }

            // check java.beans.PropertyEditorManager's PropertyEditors:
            PropertyEditor propertyEditor = PropertyEditorManager
                    .findEditor(propertyType);
            if (propertyEditor != null) {
                return propertyEditor;
            }
        }
        return null;
    }

    /**
     * Casts the factory's product, so a class that is not a PropertyEditor fails with
     * ClassCastException.
     */
    public PropertyEditor getPropertyEditor(final Class propertyEditorClass)
            throws Exception {
        return (PropertyEditor) getPropertyEditorFactory().create(
                propertyEditorClass);
    }

    /**
     * For plain descriptors the explicit editor class is listed ahead of the type-based classes.
     */
    public Iterator getPropertyEditorClasses(PropertyDescriptor property) {
        if (property instanceof IndexedPropertyDescriptor) {
            return getIndexedPropertyEditorClasses((IndexedPropertyDescriptor) property);
        }
        return getClasses(property.getPropertyEditorClass(),
                getPropertyEditorClasses(property.getPropertyType()));
    }

    /**
     * The manager is searched only when no Vector exists yet, so a registerPropertyEditorClass
     * call before the first lookup for a class means PropertyEditorManager's editor is never added
     * for it.
     */
    public Iterator getPropertyEditorClasses(final Class beanClass) {

        Vector v = (Vector) propertyEditorTypes.get(beanClass);
        if (v == null) {
            v = new Vector();
            propertyEditorTypes.put(beanClass, v);

            try {
                findPropertyEditorClasses(beanClass, v);
            } catch (Exception e) {
                handleException(e);
            }
        }
        return v.iterator();
    }

    public Iterator getPropertyEditorClasses(Object bean) {
        return getPropertyEditorClasses(bean.getClass());
    }

    /**
     * Registers the pair both in this toolkit and in java.beans.PropertyEditorManager, so other
     * code using that manager also sees it.
     */
    protected final void initDefaultPropertyEditor(Class beanClass,
            Class editorClass) {
        registerPropertyEditorClass(beanClass, editorClass);
        PropertyEditorManager.registerEditor(beanClass, editorClass);
    }

    /**
     * Hook for subclasses; the default registers only the primitive wrapper editors.
     */
    protected void initDefaultPropertyEditors() {
        initPrimitivePropertyEditors();
    }

    protected final void initPrimitivePropertyEditors() {
        initPrimitiveWrapperPropertyEditor(Boolean.class, Boolean.TYPE);
        initPrimitiveWrapperPropertyEditor(Byte.class, Byte.TYPE);
        initPrimitiveWrapperPropertyEditor(Character.class, Character.TYPE);
        initPrimitiveWrapperPropertyEditor(Double.class, Double.TYPE);
        initPrimitiveWrapperPropertyEditor(Float.class, Float.TYPE);
        initPrimitiveWrapperPropertyEditor(Integer.class, Integer.TYPE);
        initPrimitiveWrapperPropertyEditor(Long.class, Long.TYPE);
        initPrimitiveWrapperPropertyEditor(Short.class, Short.TYPE);
    }

    /**
     * If the wrapper has no editor but its primitive does, the primitive's editor class is also
     * registered for the wrapper in PropertyEditorManager; for example, an int editor can become
     * Integer's. The toolkit records the class only if the factory can instantiate it.
     */
    private void initPrimitiveWrapperPropertyEditor(Class wrapperClass,
            Class primitiveType) {
        PropertyEditor wrapperEditor = PropertyEditorManager
                .findEditor(wrapperClass);
        if (wrapperEditor == null) {
            wrapperEditor = PropertyEditorManager.findEditor(primitiveType);
            if (wrapperEditor == null)
                return;
            PropertyEditorManager.registerEditor(wrapperClass, wrapperEditor
                    .getClass());
        }
        Class editorClass = wrapperEditor.getClass();
        try {
            PropertyEditor instance = getPropertyEditor(editorClass);
            if (instance != null) {
                registerPropertyEditorClass(wrapperClass, editorClass);
            }
        } catch (Exception e) {
            // editor class could not be instantiated
        }
    }

    /**
     * Appends, so duplicates are allowed and registration order is trial order; if the first
     * lookup already ran, the class goes after any customizer found from BeanInfo, and if it
     * didn't, that BeanInfo search never runs for this class.
     */
    public void registerCustomizerClass(final Class beanClass,
            final Class customizerClass) {
        if (beanClass == null || customizerClass == null)
            return;

        Vector v = (Vector) customizerTypes.get(beanClass);
        if (v == null) {
            v = new Vector();
            customizerTypes.put(beanClass, v);
        }

        v.addElement(customizerClass);
    }

    /**
     * Names are resolved through the class registry; resolution errors propagate, and a null class
     * makes the Class overload ignore the call.
     */
    public void registerCustomizerClass(final String beanClassName,
            final String customizerClassName) throws Exception {
        Class beanClass = getClassRegistry().getClass(beanClassName);
        Class customClass = getClassRegistry().getClass(customizerClassName);
        registerCustomizerClass(beanClass, customClass);
    }

    /**
     * Appends to the indexed type's list; duplicates allowed.
     */
    public void registerIndexedCustomizerClass(final Class indexedPropertyType,
            final Class customizerClass) {
        if (indexedPropertyType == null || customizerClass == null)
            return;

        Vector v = (Vector) indexedCustomizerTypes.get(indexedPropertyType);
        if (v == null) {
            v = new Vector();
            indexedCustomizerTypes.put(indexedPropertyType, v);
        }

        v.addElement(customizerClass);
    }

    /**
     * Appends to the indexed type's list; duplicates allowed.
     */
    public void registerIndexedPropertyEditorClass(
            final Class indexedPropertyType, final Class propertyEditorClass) {
        if (indexedPropertyType == null || propertyEditorClass == null)
            return;

        Vector v = (Vector) indexedPropertyEditorTypes.get(indexedPropertyType);
        if (v == null) {
            v = new Vector();
            indexedPropertyEditorTypes.put(indexedPropertyType, v);
        }

        v.addElement(propertyEditorClass);
    }

    /**
     * Appends to an existing list, including one created by a lazy lookup, so explicit editors
     * then come after the one PropertyEditorManager supplied.
     */
    public void registerPropertyEditorClass(final Class beanClass,
            final Class propertyEditorClass) {
        if (beanClass == null || propertyEditorClass == null)
            return;

        Vector v = (Vector) propertyEditorTypes.get(beanClass);
        if (v == null) {
            v = new Vector();
            propertyEditorTypes.put(beanClass, v);
        }

        v.addElement(propertyEditorClass);
    }

    /**
     * Names are resolved through the class registry before delegating; a null result is ignored.
     */
    public void registerPropertyEditorClass(final String beanClassName,
            final String propertyEditorClassName) throws Exception {
        Class beanClass = getClassRegistry().getClass(beanClassName);
        Class editorClass = getClassRegistry().getClass(
                propertyEditorClassName);
        registerPropertyEditorClass(beanClass, editorClass);
    }

    /**
     * Null icons are ignored, which lets initDefaultIcons pass loadIcon results straight through.
     */
    public void registerIcon(final Class beanClass, int iconKind,
            final Icon icon) {
        if (beanClass == null || icon == null)
            return;
        iconCache.putIcon(beanClass, iconKind, icon);
    }
    
    /**
     * Removes the cached entry for this kind, whether it was registered or computed by getIcon.
     */
    public void unregisterIcon(final Class clazz, int iconKind) {
        if (clazz == null)
            return;
        iconCache.removeIcon(clazz, iconKind);
    }

    public void registerIconProvider(Class beanClass,
            IconProvider iconProvider) {
        if (beanClass == null || iconProvider == null)
            return;
        iconProviders.put(beanClass, iconProvider);
    }

    public void unregisterIconProvider(Class beanClass) {
        if (beanClass == null)
            return;
        iconProviders.remove(beanClass);
    }

    /**
     * Providers accumulate in registration order and duplicates are kept.
     */
    public void registerCustomizerProvider(Class beanClass,
            CustomizerProvider customizerProvider) {
        if (beanClass == null || customizerProvider == null)
            return;
        List list = (List) customizerProviders.get(beanClass);
        if (list == null) {
            list = new ArrayList();
            customizerProviders.put(beanClass, list);
        }
        list.add(customizerProvider);
    }

    /**
     * List.remove drops only the first matching provider; an emptied list removes the key.
     */
    public void unregisterCustomizerProvider(Class beanClass,
            CustomizerProvider customizerProvider) {
        if (beanClass == null || customizerProvider == null)
            return;
        List list = (List) customizerProviders.get(beanClass);
        if (list == null)
            return;
        list.remove(customizerProvider);
        if (list.isEmpty())
            customizerProviders.remove(beanClass);
    }

    protected void setClassRegistry(ClassRegistry newClassRegistry) {
        classRegistry = newClassRegistry;
    }

    /**
     * Must be called before BeanInfos are cached, since existing DefaultBeanInfo objects keep the
     * comparator they were built with.
     */
    void setFeatureComparator(Comparator newFeatureComparator) {
        featureComparator = newFeatureComparator;
    }

    @Override
    public Icon getIcon(Object bean) {
        return getIcon(bean, defaultIconKind);
    }

    /**
     * For non-array beans, providers are looked up along the runtime superclass chain up to and
     * including Object, but interfaces are not searched; a provider returning null lets the walk
     * continue, and the class-based lookup is the fallback.
     */
    public Icon getIcon(Object bean, int iconKind) {
        if (bean == null)
            return null;
        Class beanClass = bean.getClass();
        Class clazz = beanClass;
        if (!clazz.isArray()) {
            while (clazz != null) {
                IconProvider ip = (IconProvider) iconProviders.get(clazz);
                if (ip != null) {
                    Icon icon = ip.getIcon(bean, iconKind);
                    if (icon != null)
                        return icon;
                }
                clazz = clazz.getSuperclass();
            }
        }

        return getIcon(beanClass, iconKind);
    }

    protected Factory createCustomizerFactory() {
        return Factory.DEFAULT;
    }

    /**
     * Lazily creates the factory, so a subclass can override createCustomizerFactory or call
     * setCustomizerFactory before first use.
     */
    protected Factory getCustomizerFactory() {
        if (customizerFactory == null) {
            setCustomizerFactory(createCustomizerFactory());
        }

        return customizerFactory;
    }
    
    protected void setCustomizerFactory(Factory customizerFactory) {
        this.customizerFactory = customizerFactory;
    }
    
    protected Factory createPropertyEditorFactory() {
        return Factory.DEFAULT;
    }

    /**
     * Lazily creates the factory; note that constructor-time editor registration already triggers
     * this call.
     */
    protected Factory getPropertyEditorFactory() {
        if (propertyEditorFactory == null) {
            setPropertyEditorFactory(createPropertyEditorFactory());
        }

        return propertyEditorFactory;
    }

    protected void setPropertyEditorFactory(Factory propertyEditorFactory) {
        this.propertyEditorFactory = propertyEditorFactory;
    }

    public int getDefaultIconKind() {
        return defaultIconKind;
    }

    /**
     * Affects only later default-kind lookups; icons registered under the previous kind stay keyed
     * by it.
     */
    protected void setDefaultIconKind(int defaultIconKind) {
        this.defaultIconKind = defaultIconKind;
    }

    @Override
    public BeanDropSupport getBeanDropSupport() {
        return beanDropSupport;
    }

    public void setBeanDropSupport(BeanDropSupport bds) {
        beanDropSupport = bds;
    }

    @Override
    public ClipboardManager getClipboardManager() {
        return clipboardManager;
    }

    public void setClipboardManager(ClipboardManager cm) {
        clipboardManager = cm;
    }

    public Icon getDefaultIcon() {
        return getDefaultIcon(defaultIconKind);
    }

    /**
     * Looks up the icon of the toolkit's runtime class, which initDefaultIcons registered under
     * the default kind.
     */
    public Icon getDefaultIcon(int kind) {
        return getIcon(this.getClass(), kind);
    }

    /**
     * The two 16-pixel kinds map to 16x16, the two 32-pixel kinds to 32x32, kind 5 to 48x48 and
     * kind 6 to 64x64; any other value falls back to 16x16.
     */
    @Override
    public Dimension getIconKindSize(final int iconKind) {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
        case BeanInfo.ICON_MONO_16x16:
            return new Dimension(16, 16);
        case BeanInfo.ICON_COLOR_32x32:
        case BeanInfo.ICON_MONO_32x32:
            return new Dimension(32, 32);
        case 5:
            return new Dimension(48, 48);
        case 6:
            return new Dimension(64, 64);
        }
        return new Dimension(16, 16);
    }

    @Override
    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /**
     * Linear search of the cached BeanInfo for an exact, case-sensitive name match; propertyName
     * must be non-null, and no match raises an IntrospectionException naming the property and
     * class.
     */
    @Override
    public PropertyDescriptor getPropertyDescriptor(Class clazz,
            String propertyName) throws InstantiationException,
            IntrospectionException, IllegalAccessException {

        BeanInfo info = getBeanInfo(clazz);
        PropertyDescriptor[] pds = info.getPropertyDescriptors();

        for (int i = 0, n = pds.length; i < n; i++) {
            if (propertyName.equals(pds[i].getName()))
                return pds[i];
        }

        throw new IntrospectionException("Property '" + propertyName
                + "' not found for type: " + clazz.getName());
    }
}
