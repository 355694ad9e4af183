/*
 * Small static helpers that treat null like empty, so checks, conversion and equality don't throw
 * on null input.
 */
package com.ng.mangazone.utils;

import android.util.Patterns;

import java.util.Collection;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * toString that gives "" for null.
     */
    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The value, or the fallback when the value is null or empty.
     */
    public static String valueOrDefault(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    /**
     * Parses an id; 0 when the text is not a number.
     */
    public static int toIdSafe(String text) {
        try {
            // parseInt throws NumberFormatException for null, empty, non-digit or out-of-int-range
            // text, so all of these give 0; for example "12" gives 12, while "12a" and
            // "3000000000" give 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEqual(Object a, Object b) {
        // Two nulls count as equal; otherwise equals of a decides, so isEqual("a", null) is false.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isValidEmail(String email) {
        // The emptiness check comes first, so null never reaches the matcher.
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when index is a valid position in a list of the given size.
     */
    public static boolean isInRange(int index, int size) {
        // isInRange(0, 0) is false, so an empty list has no valid index.
        return index >= 0 && index < size;
    }
}
