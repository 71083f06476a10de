package com.dravivik.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * Listeners of one class, kept in the order added.
 */
public class ListenerList<T extends EventListener> {
    private Class<T> listenerClass;
    private List<T> listeners = new ArrayList<T>();

    public ListenerList(Class<T> listenerClass) {
        this.listenerClass = listenerClass;
    }

    public synchronized void add(T l) {
        listeners.add(l);
    }

    public synchronized void remove(T l) {
        listeners.remove(l);
    }

    /**
     * Returns a snapshot, so a listener may add or remove listeners while the array is walked.
     */
    public synchronized T[] array() {
        T[] rc = (T[]) Array.newInstance(listenerClass, listeners.size());
        return listeners.toArray(rc);
    }
}
