/*
 * Parses JSON into the given class or generic Type, using a new Gson on each call.
 */
package com.ng.mangazone.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON parsing with Gson.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
