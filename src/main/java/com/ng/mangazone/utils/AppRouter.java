/*
 * Turns a route into a screen. A web url opens in AccountWebActivity; anything else is cut to its
 * last path segment, matched by findActivity against the activities declared in the app's
 * manifest, and started with an intent from createIntent. JSON params become intent extras one by
 * one. A name that matches no activity ends in a printed ClassNotFoundException, and no screen
 * opens.
 */
package com.ng.mangazone.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountWebActivity;

import java.util.Map;

/**
 * Opens the app's screens from routes and class names.
 * A route url is a web page (http/https, shown in AccountWebActivity) or an activity name, simple
 * or full, optionally after "scheme://"; route params are a JSON object put into the intent's
 * extras (whole numbers as int, the rest as String).
 */
public class AppRouter {

    /**
     * True when the runtime storage permission applies and is not granted yet.
     */
    public static boolean requiresStoragePermission() {
        // Below Android M permissions are granted at install, so the check only runs from M on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public static void openRoute(Context context, String routeUrl, String routeParams) {
        if (StringUtils.isEmpty(routeUrl)) {
            return;
        }
        // Matches http, https and any other url that starts with those four letters.
        if (routeUrl.startsWith("http")) {
            AccountWebActivity.open(context, routeUrl);
            return;
        }
        try {
            context.startActivity(createIntent(context, routeUrl.substring(routeUrl.lastIndexOf('/') + 1), routeParams));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openClassPath(Context context, String classPath) {
        openRoute(context, classPath, null);
    }

    /**
     * An intent to the app activity named name (simple or full class name) with params as extras.
     */
    public static Intent createIntent(Context context, String name, String params) throws ClassNotFoundException {
        Intent intent = new Intent().setClassName(context, findActivity(context, name));
        if (!StringUtils.isEmpty(params)) {
            // Each value must be a JSON primitive, since getAsJsonPrimitive throws on objects,
            // arrays and null.
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(params).getAsJsonObject().entrySet()) {
                JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                // A number goes in as an int only when it has no fraction: 3 and 3.0 give int 3,
                // while 2.5 gives the String "2.5". Booleans and strings go in as String.
                if (value.isNumber() && value.getAsDouble() == value.getAsInt()) {
                    intent.putExtra(entry.getKey(), value.getAsInt());
                } else {
                    intent.putExtra(entry.getKey(), value.getAsString());
                }
            }
        }
        return intent;
    }

    private static String findActivity(Context context, String name) throws ClassNotFoundException {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                // The first match in manifest order wins. The dot in the suffix test keeps
                // "Activity" from matching "DetailActivity" by its tail.
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Also reached when the package lookup fails.
        throw new ClassNotFoundException(name);
    }
}
