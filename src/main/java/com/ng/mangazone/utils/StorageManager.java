/*
 * Singleton that clears stored user state: the saved user id in shared preferences, and everything
 * under the external cache directory.
 */
package com.ng.mangazone.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's stored data.
 */
public class StorageManager {

    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /**
     * Drops the signed-out user's stored id.
     */
    public void clearUserData(Context context) {
        SharedPrefsHelper.getInstance().remove("userId");
    }

    /**
     * Empties the external cache folder (the internal one is AppConfig.cachePath).
     */
    public void clearCache(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and then nothing
        // is deleted.
        if (dir != null) {
            FileUtil.deleteFile(dir.getPath());
        }
    }
}
