/*
 * Stores and reads key-value pairs in one private SharedPreferences file, picking the typed put or
 * get from the runtime class of the value or the default. The overloads without a Context use the
 * application context saved by initContext, which must run first.
 */
package com.pritania.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the app. A value is read back with the type of the default:
 * String, Integer, Long, Boolean or Float.
 */
public class SPUtils {
    private static final String FILE_NAME = "pritania";
    private static Context appContext;

    public static void initContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Anything not Integer, Long, Boolean or Float is stored as text through String.valueOf: a
        // Double 1.5 is saved as "1.5", and a null value as the text "null".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // The default's type must match how the key was stored: reading a key saved as an int with
        // a Long default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default, or a default of any other type, reads a String, so a Double default gets
        // its value back as text.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void put(String key, Object value) {
        put(appContext, key, value);
    }

    public static Object get(String key, Object defaultValue) {
        return get(appContext, key, defaultValue);
    }

    public static void remove(String key) {
        prefs(appContext).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
