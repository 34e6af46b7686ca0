/*
 * String helpers that concatenate any objects or read a text file from the app's assets into a
 * single string.
 */
package com.sw.waterfall.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class StringUtil {

    /**
     * Each argument goes through StringBuilder.append(Object), so a null prints as "null" and
     * calling with no arguments gives "".
     */
    public static String append(Object... objects){
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            builder.append(object);
        }
        return builder.toString();
    }

    public static String getFromAssets(Context context, String key){
        try {
            try (InputStreamReader ir = new InputStreamReader(context.getResources().getAssets().open(key))) {
                try (BufferedReader br = new BufferedReader(ir)) {
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        // readLine strips line breaks, so an asset containing "a\nb" comes back as
                        // "ab".
                        builder.append(line);
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure, including a missing asset, returns null.
            return null;
        }
    }
}
