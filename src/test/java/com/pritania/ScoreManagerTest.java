package com.pritania;

import android.content.Context;

import com.pritania.cache.score.SpScore;
import com.pritania.common.ScoreManager;
import com.pritania.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The score rules of the reward videos, and the preference store they are kept in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ScoreManager scores = ScoreManager.getInstance();

    @Test
    public void viewsAreCountedPerDay() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        SPUtils.put(app, "video_times" + day.format(new Date(System.currentTimeMillis() - 86_400_000L)), 59L);
        assertEquals(0, scores.getTimes(app));
        scores.addTimes(app);
        scores.addTimes(app);
        assertEquals(2, scores.getTimes(app));
        assertEquals(2L, SPUtils.get(app, "video_times" + day.format(new Date()), 0L));
    }

    @Test
    public void everyTenthViewOfTheDayIsAFiveTimesSuperCrit() {
        for (int i = 0; i < 9; i++) {
            scores.addTimes(app);
        }
        for (int i = 0; i < 20; i++) {
            double tenth = scores.addRandomScore(app);
            assertTrue(tenth + " on the 10th view", tenth >= 25 && tenth <= 100 && tenth % 5 == 0);
        }
        scores.addTimes(app);
        for (int i = 0; i < 20; i++) {
            double eleventh = scores.addRandomScore(app);
            assertTrue(eleventh + " on the 11th view, crit rate 0", eleventh >= 5 && eleventh <= 20);
        }
    }

    @Test
    public void critRateRisesByHalfAPercentUpTo50() {
        assertEquals(5, scores.addRate(app));
        for (int i = 0; i < 120; i++) {
            scores.addRate(app);
        }
        assertEquals(500, scores.getRate(app));
    }

    @Test
    public void scoreTextHasAtMostTwoDecimals() {
        SpScore.saveScore(12.0);
        assertEquals("12", scores.getScoreStr());
        SpScore.saveScore(12.5);
        assertEquals("12.5", scores.getScoreStr());
        SpScore.saveScore(1.256);
        assertEquals("1.26", scores.getScoreStr());
    }

    @Test
    public void preferencesReadBackWithTheDefaultsType() {
        SPUtils.put(app, "long", 7L);
        SPUtils.put(app, "int", 7);
        SPUtils.put(app, "bool", true);
        SPUtils.put(app, "float", 1.5f);
        SPUtils.put(app, "double", 2.5);
        assertEquals(7L, SPUtils.get(app, "long", 0L));
        assertEquals(7, SPUtils.get(app, "int", 0));
        assertEquals(true, SPUtils.get(app, "bool", false));
        assertEquals(1.5f, SPUtils.get(app, "float", 0f));
        assertEquals("2.5", SPUtils.get(app, "double", ""));
        assertEquals(0L, SPUtils.get(app, "missing", 0L));
    }
}
