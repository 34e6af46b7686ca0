/*
 * Checks the library's two debug screens after a real waterfall fill. The @Before step resets the
 * server and initialises WaterfallApi with WaterfallExample's config. It waits for the flows,
 * starts the manager on a plain activity and waits until two reward ads are cached, so both tests
 * start from the same cache and log. The first test reads WaterCacheActivity's list and counters,
 * switches to the feed list and opens the log screen. The second filters WaterLogActivity's local
 * log, then deletes it.
 */
package com.sw.waterfall;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sw.waterfall.api.WaterfallApi;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.manager.ConfigManager;
import com.sw.waterfall.widget.activity.WaterCacheActivity;
import com.sw.waterfall.widget.activity.WaterLogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterScreensTest {

    @Before
    public void fillTheCache() throws Exception {
        Waterfalls.reset(null);
        WaterfallApi.init(RuntimeEnvironment.getApplication(), new WaterfallExample());
        // The manager is started only after the flows are loaded, the same order WaterfallApiTest
        // and WaterfallExample use.
        Waterfalls.idleUntil(() -> ConfigManager.getInstance().getFlows() != null);
        WaterfallApi.getManager().init(Robolectric.buildActivity(Activity.class).setup().get());
        Waterfalls.idleUntil(() -> CacheManager.getInstance().getRewardCacheList().size() == 2);
    }

    @Test
    public void cacheScreenListsTheAdsSwitchesTabsAndOpensTheLog() {
        WaterCacheActivity activity = Robolectric.buildActivity(WaterCacheActivity.class).setup().get();
        ListView cache = activity.findViewById(R.id.cache);
        // The two rows match the two cached reward ads from the setup.
        assertEquals(2, cache.getAdapter().getCount());
        TextView row = cache.getAdapter().getView(0, null, cache).findViewById(R.id.tv_platform);
        assertEquals("GDT（bd）", row.getText().toString());
        assertEquals("缓存量：2", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // The backup counter stays 0 after the setup's load.
        assertEquals("备用缓存量：0", ((TextView) activity.findViewById(R.id.tv_back_up_count)).getText().toString());

        Button feed = activity.findViewById(R.id.btn_feed);
        // Only reward ads were loaded, so the feed list is empty; the selected button's text turns
        // opaque black (0xFF000000).
        feed.performClick();
        assertEquals(0, cache.getAdapter().getCount());
        assertEquals(0xFF000000, feed.getCurrentTextColor());

        // The click handlers are called directly with a null view.
        activity.log(null);
        // getNextStartedActivity yields the intent that log started, which must name
        // WaterLogActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaterLogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logScreenFindsLocalLogsByPlatformAndTypeAndDeletesThem() {
        WaterLogActivity activity = Robolectric.buildActivity(WaterLogActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_platform)).setSelection(1); // GDT
        ((Spinner) activity.findViewById(R.id.spinner_adType)).setSelection(2);   // 激励
        activity.search(null);
        TextView log = activity.findViewById(R.id.tv_log);
        // The log text is also the assertion's message, so a failure shows what was found.
        assertTrue(log.getText().toString(), log.getText().toString().contains("bd填充"));

        // After delete, a new search with the same filters finds nothing and leaves the text
        // empty.
        activity.delete(null);
        activity.search(null);
        assertEquals("", log.getText().toString());
    }
}
