package com.dravivik.util;

/**
 * Marks a class that deals in icon kinds.
 */
public interface IconConstants {
}
