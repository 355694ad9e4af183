/*
 * Wraps one private SharedPreferences file, shared_prefs, behind a singleton made on first use.
 * Integers are stored as ints and everything else as strings.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ng.mangazone.activity.MyApplication;

/**
 * Key-value settings of the signed-in flow ("email", "userId").
 */
public class SharedPrefsHelper {

    private static SharedPrefsHelper instance;

    private final SharedPreferences prefs;

    private SharedPrefsHelper(Context context) {
        prefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            // Built on the application context, so the singleton holds no activity.
            instance = new SharedPrefsHelper(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * The stored value, of the type of defaultValue (Integer or String).
     */
    public Object get(String key, Object defaultValue) {
        // The default's type picks the getter, so reading an int key needs an Integer default such
        // as -1.
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    public void put(String key, Object value) {
        if (value instanceof Integer) {
            prefs.edit().putInt(key, (Integer) value).apply();
        } else {
            // Any other value is stored as its String.valueOf text, and apply writes it in the
            // background.
            prefs.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
