/*
 * Runs the beans toolkit from end to end: it sets a plain bean's properties by name, reads them
 * back through their descriptors and prints them. It then fires a change on a dynamic bean and
 * prints each entry of the directory given as the first argument. The one errors list is shared by
 * setValues and getValues, which put failures there instead of throwing. Its size is printed last.
 */
import com.dravivik.util.Platform;
import com.dravivik.util.beans.AbstractBeansToolkit;
import com.dravivik.util.beans.DefaultDynamicBean;
import com.dravivik.util.beans.DefaultProperty;
import com.dravivik.util.beans.FileDirNode;
import com.dravivik.util.beans.PropertyValue;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Sets and reads a JavaBean by property name, fires a dynamic property change and lists a
 * directory. Run: java -cp target/classes example/BeansExample.java DIR
 */
public class BeansExample {
    public static class Person {
        private String name;
        private int age;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }

    public static void main(String[] args) throws Exception {
        // The cast gives access to setValues and getValues, which the BeansToolkit interface does
        // not declare.
        AbstractBeansToolkit toolkit = (AbstractBeansToolkit) Platform.getInstance().getBeansToolkit();
        Person person = new Person();
        List errors = new ArrayList();
        // The age value autoboxes to an Integer for the int setter; a failure here lands in errors
        // and does not stop main.
        toolkit.setValues(person, Arrays.asList(new PropertyValue("name", "Ada"),
                new PropertyValue("age", 36)).iterator(), errors);
        // An absent name would throw IntrospectionException here and end main; it would not be
        // added to errors.
        PropertyDescriptor[] descriptors = { toolkit.getPropertyDescriptor(Person.class, "name"),
                toolkit.getPropertyDescriptor(Person.class, "age") };
        List values = new ArrayList();
        toolkit.getValues(descriptors, person, values, errors);
        for (Object o : values) {
            PropertyValue v = (PropertyValue) o;
            System.out.println("bean " + v.getName() + " = " + v.getValue());
        }

        DefaultDynamicBean bean = new DefaultDynamicBean();
        bean.addProperty("count", new DefaultProperty("count", Integer.TYPE, 0, true, true, false));
        // The listener is added before setInt so it hears that change.
        bean.addPropertyChangeListener(e -> System.out.println("dynamic " + e.getPropertyName()
                + " changed " + e.getOldValue() + " -> " + e.getNewValue()));
        bean.setInt("count", 5);

        // Needs a command-line argument; without one, args[0] throws
        // ArrayIndexOutOfBoundsException.
        FileDirNode dir = new FileDirNode.NamedFileDirNode(new File(args[0]));
        for (Iterator i = dir.iterator(); i.hasNext();) {
            // The iterator is raw, so each child needs a cast back to FileDirNode.
            FileDirNode child = (FileDirNode) i.next();
            System.out.println(dir.getName() + "/" + child.getName()
                    + (child.isDirectory() ? " (directory)" : " (file)"));
        }
        System.out.println("errors: " + errors.size());
    }
}
