package com.dravivik.util;

/**
 * Marks a store of named values.
 */
public interface Preferences {
}
