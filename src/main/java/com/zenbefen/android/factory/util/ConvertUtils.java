/*
 * Converts configuration and API text to booleans and numbers. It trims the input, and on null or
 * unparsable input it returns the default, or 0 where no default is given, instead of throwing.
 */
package com.zenbefen.android.factory.util;

/**
 * Lenient conversions of configuration and API strings.
 */
public class ConvertUtils {

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * "1" or "true" is true, "0" or "false" is false, anything else gives the default.
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        // The text is trimmed and "true" is matched without case, so " TRUE " is true, while "yes"
        // or "2" give the default.
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        try {
            // Parsed as a double, then truncated toward zero: " 3.9 " gives 3 and "-2.5" gives -2;
            // null throws inside the try and returns the default.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(String value) {
        try {
            // Unlike toInt, decimal text such as "12.0" fails here and gives 0.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }
}
