/*
 * Holds app-wide static state: sign-in flags, storage paths that stay null until init runs, and
 * the API base URL, read on each call.
 */
package com.ng.mangazone.config;

import android.content.Context;

import java.io.File;

/**
 * App-wide settings: storage paths, sign-in flow flags and the API server address.
 */
public class AppConfig {

    /** Back on the sign-in screen closes the whole sign-in stack. */
    public static boolean closeAllOnBack = false;
    /** A successful login returns to the caller instead of opening MainActivity. */
    public static boolean finishOnLoginSuccess = false;
    public static boolean isLogin = false;

    /** Root of the downloaded manga images: mangaRootDir/mangaId/sectionId. */
    public static String mangaRootDir;
    /** Cache folder emptied by "clear cache"; its size is shown on the account tab. */
    public static String cachePath;
    public static String imageCachePath;

    /**
     * Sets the paths under the app's own folders; called once from MyApplication.onCreate.
     */
    public static void init(Context context) {
        // Downloads go under internal files storage, so clearing cachePath leaves them, while both
        // caches sit in the cache folder.
        mangaRootDir = new File(context.getFilesDir(), "manga").getPath();
        cachePath = context.getCacheDir().getPath();
        imageCachePath = new File(context.getCacheDir(), "images").getPath();
    }

    /**
     * Base URL of the API server, overridable by the system property "mangazone.api.url".
     */
    public static String getApiUrl() {
        // Reads the property on each call, so setting it later changes the next call's result.
        return System.getProperty("mangazone.api.url", "http://127.0.0.1:8765/");
    }
}
