/*
 * Adjusts the activity window's status bar: icon shade, bar colour and whether the layout extends
 * beneath it. makeTranslucent and setupStatusBar are meant as a pair: the first lets content draw
 * under a transparent bar, and the second makes the content's first child fit system windows so it
 * is padded back below the bar. The calls that need a platform feature do nothing on versions that
 * lack it, and every call acts on the activity's current window.
 */
package com.ng.mangazone.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icons and transparency.
 */
public class StatusBarUtils {

    /**
     * Light (white) status bar icons when light is true, dark ones otherwise (Android 6+).
     */
    public static void setLightIcons(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons, so light icons mean clearing
            // it; only this bit changes, and other visibility flags already set are kept.
            decor.setSystemUiVisibility(light ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lets the layout draw under a transparent status bar.
     */
    public static void makeTranslucent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would make the system paint its own tinted bar, so it is
            // cleared; the window then draws the bar background itself, set to transparent below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN places content under the bar, and LAYOUT_STABLE keeps the insets
            // steady when system bars show or hide; the existing flags are ORed in, so the icon
            // shade is kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour, so the translucent flag is its only way to draw
            // under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Pads the content below the status bar after makeTranslucent.
     */
    public static void setupStatusBar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // getChildAt returns null when the content view has no child, so this must run after
        // setContentView; only that first child gets the padding.
        content.getChildAt(0).setFitsSystemWindows(true);
    }
}
