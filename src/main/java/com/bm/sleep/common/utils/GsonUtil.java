/*
 * Wraps one shared Gson instance for JSON conversion in both directions.
 */
package com.bm.sleep.common.utils;

import com.google.gson.Gson;

/**
 * Gson helpers.
 */
public class GsonUtil {

    /**
     * One shared instance is used for all calls, which works because Gson instances are
     * thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> c) {
        return GSON.fromJson(json, c);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
