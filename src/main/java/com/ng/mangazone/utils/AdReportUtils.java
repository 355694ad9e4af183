/*
 * Reports an ad impression by writing one debug log line through LogUtils, holding the URL list
 * and the client report flag.
 */
package com.ng.mangazone.utils;

import com.johnny.http.util.LogUtils;

import java.util.List;

public class AdReportUtils {

    /**
     * Logs the impression of a platform ad with its impression URLs.
     */
    public static void reportImpression(List<String> imprUrls, int clientReport) {
        LogUtils.d("ad impression " + imprUrls + " client report " + clientReport);
    }
}
