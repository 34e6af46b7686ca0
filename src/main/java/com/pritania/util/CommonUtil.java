package com.pritania.util;

import java.util.Random;

public class CommonUtil {
    private static final Random random = new Random();

    /**
     * An 8-digit id, used as the tourist's name and in the welfare marquee.
     */
    public static String genUid() {
        return String.valueOf(10000000 + random.nextInt(90000000));
    }
}
