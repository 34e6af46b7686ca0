/*
 * Persists the user's active value as an int in SPUtils and returns 0 when none is stored.
 */
package com.pritania.cache.active;

import com.pritania.util.SPUtils;

public class SpActive {
    private static final String ACTIVE = "user_active";

    public static void saveActive(int active) {
        SPUtils.put(ACTIVE, active);
    }

    public static int getActive() {
        return (int) SPUtils.get(ACTIVE, 0);
    }
}
