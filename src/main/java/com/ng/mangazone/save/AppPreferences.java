/*
 * Wraps one private SharedPreferences file for simple values and passes Serializable values to
 * BeanFileStore, building per-manga, per-section or per-activity keys by appending ids. Writes use
 * apply, so later reads see them at once while they reach disk asynchronously.
 */
package com.ng.mangazone.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.bean.read.GetStartUpMessageBean.PopActivity;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.save.cache.BeanFileStore;

import java.io.Serializable;

/**
 * The app's settings in one preferences file. Beans go to BeanFileStore under the key given.
 */
public class AppPreferences {

    private static SharedPreferences prefs() {
        // Looked up on each call; the platform returns the same cached SharedPreferences instance
        // for a given name.
        return MyApplication.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 0 when the key was never set.
     */
    public static int getInt(String key) {
        // A stored 0 and a missing key read the same.
        return prefs().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        // A key that was never set reads as the empty string.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setLastUpdateTime(int mangaId, long millis) {
        // Stored under last_update_time_ plus the id, for example last_update_time_42 for manga
        // 42.
        prefs().edit().putLong("last_update_time_" + mangaId, millis).apply();
    }

    public static Object getObject(String key) {
        return BeanFileStore.get(key);
    }

    public static void putObject(String key, Serializable value) {
        BeanFileStore.save(value, key);
    }

    /**
     * The same file that MainActivity also writes with BeanFileStore.save.
     */
    public static Object getGlobalConfig() {
        return getObject("AccountGlobalConfigBean");
    }

    public static void saveGlobalConfig(AccountGlobalConfigBean config) {
        putObject("AccountGlobalConfigBean", config);
    }

    /**
     * The copy of a start-up pop activity saved when it was last shown, or null.
     */
    public static PopActivity getPopActivity(int activityId) {
        // Throws ClassCastException if another kind of object was stored under this key.
        return (PopActivity) getObject("pop_activity_" + activityId);
    }

    public static void savePopActivity(PopActivity popActivity, int activityId) {
        putObject("pop_activity_" + activityId, popActivity);
    }

    /**
     * The date the activity was last shown on, "" when never.
     */
    public static String getLastPopDate(int activityId) {
        PopActivity popActivity = getPopActivity(activityId);
        return popActivity == null ? "" : popActivity.get_curData();
    }

    public static void saveReadChapter(ReadChapterBean chapter, int mangaId, int sectionId) {
        // For manga 12, section 34, the key is read_chapter/12_34. The underscore keeps manga 1,
        // section 234 (read_chapter/1_234) apart from it.
        putObject("read_chapter/" + mangaId + "_" + sectionId, chapter);
    }
}
