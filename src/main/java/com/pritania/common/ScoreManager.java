package com.pritania.common;

import android.content.Context;

import com.pritania.cache.active.SpActive;
import com.pritania.cache.score.SpScore;
import com.sw.waterfall.util.DateUtil;
import com.pritania.util.SPUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;

/**
 * Score rules of the reward videos: a daily view count (capped at 60 by the callers), a random
 * reward per view, doubled on a crit (the crit rate is kept in tenths of a percent) and five
 * times on every 10th view of the day, the "super crit".
 */
public class ScoreManager {
    private static final String TIMES = "video_times";
    private static final String RATE = "crit_rate";
    private static final int RATE_STEP = 5;
    private static final int RATE_MAX = 500;
    private static final ScoreManager instance = new ScoreManager();
    private final Random random = new Random();

    public static ScoreManager getInstance() {
        return instance;
    }

    public double getScore() {
        return SpScore.getScore();
    }

    /**
     * The score an older version kept on the device, inherited once by the account.
     */
    public long getScore(Context context) {
        return (long) SPUtils.get(context, "score", 0L);
    }

    public String getScoreStr() {
        return new DecimalFormat("0.##").format(getScore());
    }

    /**
     * Reward videos watched today.
     */
    public long getTimes(Context context) {
        return (long) SPUtils.get(context, TIMES + today(), 0L);
    }

    public void addTimes(Context context) {
        SPUtils.put(context, TIMES + today(), getTimes(context) + 1);
    }

    /**
     * The reward of the view being rewarded now (view getTimes + 1): 5 to 20 points, doubled on a
     * crit, five times on a super crit.
     */
    public double addRandomScore(Context context) {
        int score = 5 + random.nextInt(16);
        if ((getTimes(context) + 1) % 10 == 0) {
            score *= 5;
        } else if (random.nextInt(1000) < getRate(context)) {
            score *= 2;
        }
        return score;
    }

    /**
     * Raises the crit rate by half a percent, up to 50%, and returns it in tenths of a percent.
     */
    public int addRate(Context context) {
        int rate = Math.min(getRate(context) + RATE_STEP, RATE_MAX);
        SPUtils.put(context, RATE, rate);
        return rate;
    }

    public int getRate(Context context) {
        return (int) SPUtils.get(context, RATE, 0);
    }

    public int getActive() {
        return SpActive.getActive();
    }

    private static String today() {
        return DateUtil.format("yyyyMMdd", new Date());
    }
}
