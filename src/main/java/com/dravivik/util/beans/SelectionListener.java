/*
 * Single-method listener that receives a SelectionEvent through selectionChanged.
 */
package com.dravivik.util.beans;

import java.util.EventListener;

/**
 * SelectionListeners listen to SelectionEvents.
 */
public interface SelectionListener extends EventListener {
    public void selectionChanged(SelectionEvent e);
}
