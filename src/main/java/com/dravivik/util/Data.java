/*
 * Static helpers that box each of the eight primitive types through the wrapper's valueOf method.
 */
package com.dravivik.util;

/**
 * Boxes primitive values.
 */
public class Data {
    /**
     * Private, so the class is used only through its static methods.
     */
    private Data() {
    }

    public static Boolean toBoolean(boolean value) {
        return Boolean.valueOf(value);
    }

    public static Byte toByte(byte value) {
        return Byte.valueOf(value);
    }

    public static Character toCharacter(char value) {
        return Character.valueOf(value);
    }

    public static Double toDouble(double value) {
        return Double.valueOf(value);
    }

    public static Float toFloat(float value) {
        return Float.valueOf(value);
    }

    /**
     * Integer.valueOf returns cached instances from -128 to 127, so boxed values in that range may
     * be the same object.
     */
    public static Integer toInteger(int value) {
        return Integer.valueOf(value);
    }

    public static Long toLong(long value) {
        return Long.valueOf(value);
    }

    public static Short toShort(short value) {
        return Short.valueOf(value);
    }
}
