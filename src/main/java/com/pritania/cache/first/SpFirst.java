package com.pritania.cache.first;

import com.pritania.util.SPUtils;

/**
 * Whether the user has agreed to the disclaimer; the SDKs start only after that.
 */
public class SpFirst {
    private static final String KNOW = "first_know";

    public static boolean isKnow() {
        return (boolean) SPUtils.get(KNOW, false);
    }

    public static void saveKnow() {
        SPUtils.put(KNOW, true);
    }
}
