package com.pritania.cache.score;

import com.pritania.util.SPUtils;

/**
 * The user's score as the server last reported it.
 */
public class SpScore {
    private static final String SCORE = "user_score";

    public static void saveScore(double score) {
        SPUtils.put(SCORE, String.valueOf(score));
    }

    public static Double getScore() {
        return Double.valueOf((String) SPUtils.get(SCORE, "0"));
    }
}
