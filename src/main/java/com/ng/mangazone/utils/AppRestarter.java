/*
 * Creates the manga folder at start and relaunches the app at MainActivity from the application
 * context.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.Intent;

import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.config.AppConfig;

import java.io.File;

public class AppRestarter {

    /**
     * Creates the manga folder.
     */
    public static void initAppState() {
        // mkdirs also makes any missing parent folders and does nothing when the folder already
        // exists.
        new File(AppConfig.mangaRootDir).mkdirs();
    }

    /**
     * Restarts the app at its launcher activity in a fresh task; callable from any thread.
     */
    public static void restartApp() {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required when starting from a non-activity context, and CLEAR_TASK drops the
        // activities of the existing task so the app starts over.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
