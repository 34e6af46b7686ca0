/*
 * Stores the login token in SPUtils; after clear removes the key, getToken falls back to its
 * default value.
 */
package com.pritania.cache.token;

import com.pritania.util.SPUtils;

public class SpToken {
    private static final String TOKEN = "token";

    public static void saveToken(String token) {
        SPUtils.put(TOKEN, token);
    }

    public static String getToken() {
        return (String) SPUtils.get(TOKEN, "");
    }

    public static void clear() {
        SPUtils.remove(TOKEN);
    }
}
