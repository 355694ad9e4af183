/*
 * Turns one ad slot's vendor, placement id and size into a map keyed by the parameter names, with
 * the values boxed as Integer or String.
 */
package com.ng.mangazone.utils;

import java.util.HashMap;

public class AdParamUtils {

    /**
     * Request params of one ad slot for the many-platform ad call; null without a placement id.
     */
    public static HashMap<String, Object> buildParams(int vendor, String vendorPid, int width, int height) {
        if (StringUtils.isEmpty(vendorPid)) {
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("vendor", vendor);
        params.put("vendorPid", vendorPid);
        params.put("width", width);
        params.put("height", height);
        return params;
    }
}
