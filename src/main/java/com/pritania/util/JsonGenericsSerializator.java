/*
 * Maps JSON text onto a given class with one shared Gson instance.
 */
package com.pritania.util;

import com.google.gson.Gson;

public class JsonGenericsSerializator {
    private final Gson gson = new Gson();

    public <T> T transform(String response, Class<T> classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
