/*
 * Checks ScoreManager's reward-video rules: a daily view count stored in SPUtils under
 * "video_times" plus the date in yyyyMMdd form, the score range on the tenth and eleventh views of
 * a day, and the step and cap of the crit rate. Robolectric gives each test fresh preferences, so
 * the counts start from zero.
 */
package com.pritania;

import android.content.Context;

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

/** The score rules of the reward videos. */
@RunWith(RobolectricTestRunner.class)
public class ScoreManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ScoreManager scores = ScoreManager.getInstance();

    @Test
    public void viewsAreCountedPerDay() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // 86,400,000 ms is one day, so 59 is stored under yesterday's key and must not count for
        // today.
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
            // On the tenth view every reward falls between 25 and 100 in steps of 5, which is five
            // times the 5 to 20 range seen on the eleventh view. Twenty draws test the range and
            // the step.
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
        // The first step returns 5. After 120 more steps the rate would be 605 without a cap, but
        // it reads 500, so the 50% in the test name is 500 in these units.
        assertEquals(5, scores.addRate(app));
        for (int i = 0; i < 120; i++) {
            scores.addRate(app);
        }
        assertEquals(500, scores.getRate(app));
    }
}
