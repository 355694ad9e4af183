package com.ng.mangazone.save.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ng.mangazone.activity.MyApplication;

/**
 * Key-value strings kept apart from AppPreferences, in their own preferences file.
 */
public class SharedDataStore {

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("shared_data", Context.MODE_PRIVATE);
    }

    /**
     * "" when the key was never set.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
