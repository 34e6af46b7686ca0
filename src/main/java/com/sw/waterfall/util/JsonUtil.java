/*
 * Wraps one shared Gson instance so that conversion does not throw Exceptions: on any exception
 * both methods log it and return null, which callers must treat as failure.
 */
package com.sw.waterfall.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static final Gson gson = new Gson();

    private JsonUtil() {

    }

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            Log.e("JsonUtil", "toJson", e);
        }
        return null;
    }

    public static <T> T toBean(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("JsonUtil", "toBean", e);
        }
        return null;
    }

}
