/*
 * Logs an ad click and hands its route to AppRouter.openRoute.
 */
package com.ng.mangazone.utils;

import android.content.Context;

import com.johnny.http.util.LogUtils;

public class RouteUtils {

    /**
     * Opens an ad's route (see AppRouter.openRoute) and logs the click.
     */
    public static void route(Context context, String adId, String routeUrl, String routeParams) {
        // The click is logged first, so it is recorded even when the route is empty or names no
        // activity.
        LogUtils.d("ad click " + adId + " -> " + routeUrl);
        AppRouter.openRoute(context, routeUrl, routeParams);
    }
}
