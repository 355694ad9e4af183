/*
 * Writes ad request and show events as debug lines through LogUtils. It also turns a list of ad
 * parameter maps into text with FastJsonTools.toJson.
 */
package com.ng.mangazone.utils;

import android.content.Context;

import com.johnny.http.util.FastJsonTools;
import com.johnny.http.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Logs ad requests and shows.
 */
public class AdStatistics {

    public static void logRequest(Context context, String adId, int position, String platform, String vendor, String page) {
        LogUtils.d("ad request " + platform + "/" + vendor + " " + adId + " at " + position + " on " + page);
    }

    public static void logShow(Context context, String adplaceId, int position, String title, String vendor, String page) {
        LogUtils.d("ad show " + vendor + " " + adplaceId + " \"" + title + "\" at " + position + " on " + page);
    }

    public static String paramsToString(ArrayList<HashMap<String, Object>> params) {
        return FastJsonTools.toJson(params);
    }
}
