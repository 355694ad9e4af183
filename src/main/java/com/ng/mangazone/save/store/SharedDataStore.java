/*
 * Passes string reads and writes straight to AppPreferences, giving other code one entry point for
 * key-value strings.
 */
package com.ng.mangazone.save.store;

import com.ng.mangazone.save.AppPreferences;

/**
 * Key-value strings, kept with AppPreferences.
 */
public class SharedDataStore {

    /**
     * "" when the key was never set.
     */
    public static String getString(String key) {
        return AppPreferences.getString(key);
    }

    public static void putString(String key, String value) {
        AppPreferences.putString(key, value);
    }
}
