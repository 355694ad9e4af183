// Stand-in for the com.johnny.http HTTP library (not served): its JSON helper, handed on to Gson.
package com.johnny.http.util;

import com.google.gson.Gson;

public class FastJsonTools {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
