/*
 * Serves both as the WaterfallConfig that the library tests pass to WaterfallApi.init and as a
 * runnable example test. The getters return fixed app ids and a key for each ad platform. run
 * follows the host's order: reset the server, init with this config, wait for flows, start the
 * manager on an activity and wait for at least two cached reward ads. It then shows one reward and
 * waits for the refill. Last it opens the cache and log screens, saves each as a PNG through
 * Screens.save and prints the results.
 */
package com.sw.waterfall;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.sw.waterfall.api.WaterfallApi;
import com.sw.waterfall.callback.RewardCallback;
import com.sw.waterfall.common.WaterfallConfig;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.manager.ConfigManager;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.widget.activity.WaterCacheActivity;
import com.sw.waterfall.widget.activity.WaterLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The waterfall library's example (mvn -B test -Dtest=WaterfallExample): a host app's config,
 * init against the stand-in server, one reward, then both debug screens saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterfallExample implements WaterfallConfig {
    @Override public int getAppId() { return 1001; }
    @Override public String getGdtAppId() { return "1110001"; }
    @Override public String getTopAppId() { return "a6100001"; }
    @Override public String getTopAppKey() { return "topkey"; }
    @Override public String getKsAppId() { return "560001"; }
    @Override public String getKsAid() { return "ks-adx-1"; }
    @Override public String getGmAppId() { return "5100001"; }
    @Override public String getBaiduAppId() { return "b1000001"; }

    @Test
    public void run() throws Exception {
        Waterfalls.reset(null);
        // Passing this makes the test instance the host app's config.
        WaterfallApi.init(RuntimeEnvironment.getApplication(), this);
        Waterfalls.idleUntil(() -> ConfigManager.getInstance().getFlows() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WaterfallApi.getManager().init(host);
        Waterfalls.idleUntil(() -> CacheManager.getInstance().getRewardCacheList().size() >= 2);

        // A one-element array lets the anonymous callback hand out the rewarded code.
        CodeBean[] reward = new CodeBean[1];
        WaterfallApi.getManager().showReward(host, new RewardCallback() {
            @Override
            public void onReward(CodeBean code) {
                reward[0] = code;
            }

            @Override
            public void onFail(String error) {
                // A failure is only printed; reward[0] then stays null, so the wait below never
                // succeeds.
                System.out.println("reward failed: " + error);
            }
        });
        // Waiting for the refill as well means the cache screen below shows a full cache again,
        // not the one left after the show.
        Waterfalls.idleUntil(() -> reward[0] != null && CacheManager.getInstance().getRewardCacheList().size() >= 2);
        CodeBean code = reward[0];
        // %.2f prints ecpm with two decimals, e.g. 50.00 for an ecpm of 50.
        System.out.printf("reward: code=%s platform=%d adType=%d bidding=%d layer=%s ecpm=%.2f%n",
                code.getCode(), code.getPlatform(), code.getAdType(), code.getBidding(), code.getLayer(), code.getEcpm());

        Activity cache = Robolectric.buildActivity(WaterCacheActivity.class).setup().get();
        // The count text is read first; Screens.save then lays out the decor view again before
        // drawing it.
        System.out.println(((TextView) cache.findViewById(R.id.tv_count)).getText() + " -> " + Screens.save(cache, "waterfall-cache"));
        WaterLogActivity log = Robolectric.buildActivity(WaterLogActivity.class).setup().get();
        ((Spinner) log.findViewById(R.id.spinner_platform)).setSelection(1);
        ((Spinner) log.findViewById(R.id.spinner_adType)).setSelection(2);
        // Platform item 1 and ad type item 2 are the same filters WaterScreensTest uses; search
        // then fills tv_log before it is printed and saved.
        log.search(null);
        System.out.println("GDT reward log:\n" + ((TextView) log.findViewById(R.id.tv_log)).getText() + "-> " + Screens.save(log, "waterfall-log"));
    }
}
