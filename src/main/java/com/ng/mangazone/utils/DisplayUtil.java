/*
 * Looks up the system navigation_bar_height dimension by name and returns its size in pixels.
 */
package com.ng.mangazone.utils;

import android.content.Context;

/**
 * Display measures.
 */
public class DisplayUtil {

    /**
     * Height of the system navigation bar in px, the y offset of popups shown at the bottom.
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which makes the result 0 here.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
