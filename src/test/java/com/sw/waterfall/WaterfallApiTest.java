/*
 * Tests the waterfall ad library's config loading, load chain, reward showing, bid reporting and
 * log upload against the server returned by Waterfalls.reset. setUp resets the server and builds a
 * fresh activity for each test. init waits until ConfigManager has flows, and
 * WaterfallApi.getManager().init then starts loading. Tests wait on the cache list, the server's
 * request and notice logs, or the callback results. The shared callback appends a CodeBean on
 * reward and the error text on failure, so results keeps the order of outcomes. cache builds an
 * AdCache around a fixed code of flow 10011, platform 5 and ad type 3, with a given ad and ecpm,
 * for seeding the cache or reporting bids directly.
 */
package com.sw.waterfall;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.pritania.http.HttpConfig;
import com.sw.waterfall.api.WaterfallApi;
import com.sw.waterfall.callback.RewardCallback;
import com.sw.waterfall.listener.GmFullScreenListener;
import com.sw.waterfall.listener.GmRewardListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.manager.ConfigManager;
import com.sw.waterfall.manager.LogManager;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.plug.baidu.BaiduBiddingHelper;
import com.tencent.mmkv.MMKV;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaterfallApiTest {
    /**
     * A base URL on port 9 of the local host; tests that reset to it expect requests there to
     * fail.
     */
    private static final String DEAD_SERVER = "http://127.0.0.1:9";
    private StandInServer server;
    private Activity activity;
    /**
     * Holds CodeBeans for rewards and Strings for failures; JUnit makes a new instance per test,
     * so it starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();
    private final RewardCallback callback = new RewardCallback() {
        @Override
        public void onReward(CodeBean code) {
            results.add(code);
        }

        @Override
        public void onFail(String error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Kept in a field because some tests replace it with a server on DEAD_SERVER and read the
        // new one's logs.
        server = Waterfalls.reset(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() throws InterruptedException {
        WaterfallApi.init(RuntimeEnvironment.getApplication(), new WaterfallExample());
        // Returns only once flows are non-null, so callers can read ConfigManager at once.
        Waterfalls.idleUntil(() -> ConfigManager.getInstance().getFlows() != null);
    }

    private List<String> cachedCodes() {
        List<String> codes = new ArrayList<>();
        for (AdCache cache : CacheManager.getInstance().getRewardCacheList()) {
            codes.add(cache.getCode().getCode() + "@" + cache.getCode().getEcpm());
        }
        return codes;
    }

    @Test
    public void initKeepsTheDecryptedConfigAndUsesItWhenTheServerFails() throws Exception {
        init();
        assertEquals(10011L, ConfigManager.getInstance().getFlows().get(0).getId());
        // The config is kept in MMKV instance waterfall under key flow:config; the check only asks
        // for JSON array text holding code 2001000001.
        String saved = MMKV.mmkvWithID("waterfall").decodeString("flow:config", "");
        assertTrue(saved, saved.startsWith("[{") && saved.contains("2001000001"));

        // After the reset to DEAD_SERVER the second init must still give flow 10011 even though
        // requests now fail.
        server = Waterfalls.reset(DEAD_SERVER);
        init();
        assertEquals(10011L, ConfigManager.getInstance().getFlows().get(0).getId());
    }

    @Test
    public void flowsWithoutXCodesAreSkippedAndTheRestOfTheConfigApplied() throws Exception {
        server = Waterfalls.reset(DEAD_SERVER);
        // MMKV is initialised here because the value is written before init; the three flows have
        // an empty x list, no x, and one platform 5 code.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV.mmkvWithID("waterfall").encode("flow:config", "[{\"id\":1,\"x\":[]},{\"id\":2},"
                + "{\"id\":3,\"x\":[{\"flowId\":3,\"code\":\"102000001\",\"platform\":5,\"adType\":3}]}]");
        init();
        // All three flows are kept, and flow 3 reports platform 5, a value found only on its x
        // code.
        assertEquals(3, ConfigManager.getInstance().getFlows().size());
        assertEquals(5, ConfigManager.getInstance().getFlow(3).getPlatform());
    }

    @Test
    public void loadChainCachesTheXLayerAndTheWinningBid() throws Exception {
        init();
        WaterfallApi.getManager().init(activity);
        // Both conditions must hold: two cached codes and exactly one win notice.
        Waterfalls.idleUntil(() -> cachedCodes().size() == 2 && server.notices().size() == 1);
        // x[1] (GroMore 30) loads; the GDT server bid of 50 beats it and is loaded and notified.
        assertEquals("[2001000001@50.0, 102000001@30.0]", cachedCodes().toString());
        // The request path shows that the Kuaishou bid request was made as well.
        assertTrue(server.requests().contains("/rest/e/v4/open/univ"));
        // Notice prices are ecpm times 100: the winning 50 gives price=5000.00 and the beaten 30
        // gives loss=3000.00.
        assertEquals("[/gdt/win?tagid=2001000001&price=5000.00&loss=3000.00]", server.notices().toString());
    }

    @Test
    public void aBidThatAnswersAfterItsLayerEndedIsStillLoaded() throws Exception {
        // Counted down only after the layer has ended; until then the interceptor holds the
        // /server_bidding request.
        CountDownLatch layerDone = new CountDownLatch(1);
        // initClient replaces OkHttpUtils' client with a copy carrying this interceptor, so every
        // later request passes through it.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            try {
                if (chain.request().url().encodedPath().equals("/server_bidding")) {
                    // Waits at most 10 seconds, so a missed countDown cannot hang the test; an
                    // interrupt becomes an InterruptedIOException, which an interceptor may throw.
                    layerDone.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new java.io.InterruptedIOException();
            }
            return chain.proceed(chain.request());
        }).build());
        init();
        WaterfallApi.getManager().init(activity);
        // The Kuaishou bid of layer L1 answers and the layer ends while the GDT bid is still out.
        Waterfalls.idleUntil(() -> server.requests().contains("/rest/e/v4/open/univ"));
        // Waiting 300 ms of wall time through idleUntil keeps the app's work running while the bid
        // is held.
        long end = System.currentTimeMillis() + 300;
        Waterfalls.idleUntil(() -> System.currentTimeMillis() > end);
        layerDone.countDown();
        // The late GDT bid still produces one notice and the same two cached codes as when it
        // answers in time.
        Waterfalls.idleUntil(() -> server.notices().size() == 1);
        assertEquals("[2001000001@50.0, 102000001@30.0]", cachedCodes().toString());
    }

    @Test
    public void showRewardPaysWithTheCodeAndRefillsFromTheLayers() throws Exception {
        init();
        WaterfallApi.getManager().init(activity);
        Waterfalls.idleUntil(() -> cachedCodes().size() == 2);

        WaterfallApi.getManager().showReward(activity, callback);
        // The show uses the top cached code, 2001000001 at 50, and the refill must add code
        // 6001001 at 70 to the cache.
        Waterfalls.idleUntil(() -> results.size() == 1 && cachedCodes().contains("6001001@70.0"));
        CodeBean first = (CodeBean) results.get(0);
        assertEquals("2001000001", first.getCode());
        assertEquals(50.0, first.getEcpm(), 0.001);

        // The average ecpm (50) now picks layer L2, whose Kuaishou server bid wins.
        WaterfallApi.getManager().showReward(activity, callback);
        Waterfalls.idleUntil(() -> results.size() == 2 && server.notices().size() == 2);
        assertEquals("6001001", ((CodeBean) results.get(1)).getCode());
        assertTrue(server.notices().get(1), server.notices().get(1).startsWith("/ks/win?posId=4000002&price=6000.0"));
    }

    @Test
    public void showRewardOnAnEmptyCacheSaysAdLoading() throws Exception {
        init();
        WaterfallApi.getManager().showReward(activity, callback);
        // With nothing cached, showReward reports ad loading through onFail before returning, so
        // no wait is needed.
        assertEquals("[ad loading]", results.toString());
    }

    @Test
    public void anInvalidBackupAdIsDroppedInsteadOfRetriedForever() throws Exception {
        init();
        // Showing the ad before caching it makes it unfit for a second show; it then goes into the
        // backup list with ecpm 60.
        GMRewardAd shown = new GMRewardAd(activity, "102000001");
        shown.showRewardAd(activity);
        CacheManager.getInstance().getRewardBackupList().add(cache(shown, 60));
        WaterfallApi.getManager().showReward(activity, callback);
        // showReward must answer ad loading and leave the backup list empty, so the ad is removed
        // rather than kept for another try.
        assertEquals("[ad loading]", results.toString());
        assertTrue(CacheManager.getInstance().getRewardBackupList().isEmpty());
    }

    @Test
    public void aShownAdLeftInTheCacheDoesNotBeatABid() throws Exception {
        init();
        GMRewardAd shown = new GMRewardAd(activity, "102000009");
        shown.showRewardAd(activity);
        // The already shown ad sits in the cache at ecpm 60, above GDT's 50, yet the win notice
        // must still go to GDT.
        CacheManager.getInstance().getRewardCacheList().add(cache(shown, 60));
        WaterfallApi.getManager().init(activity);
        Waterfalls.idleUntil(() -> server.notices().size() == 1);
        assertTrue(server.notices().get(0), server.notices().get(0).startsWith("/gdt/win"));
    }

    @Test
    public void aGroMoreAdThatFailsToShowTellsItsShowListener() {
        ShowListener listener = new ShowListener() {
            @Override
            public void onReward(Double ecpm) {
                results.add(ecpm);
            }

            @Override
            public void onError(String error) {
                results.add("error " + error);
            }

            @Override
            public void onFail(String error) {
                results.add(error);
            }
        };
        // Both listeners get a null first argument; each show failure must reach the
        // ShowListener's onFail with the AdError message, not onError.
        new GmRewardListener(null, listener).onRewardedAdShowFail(new AdError("reward show fail"));
        new GmFullScreenListener(null, listener, 2).onInterstitialFullShowFail(new AdError("full show fail"));
        assertEquals("[reward show fail, full show fail]", results.toString());
    }

    @Test
    public void aBaiduWinIsReportedInCentsLikeItsBidFloor() throws Exception {
        init();
        // Seeds the cache with an ecpm 30 ad; reporting a code of ecpm 45 then passes 3000, the
        // cached 30 times 100, to biddingSuccess.
        CacheManager.getInstance().getRewardCacheList().add(cache(null, 30));
        List<String> prices = new ArrayList<>();
        // The anonymous RewardVideoAd overrides biddingSuccess to capture the second price it is
        // given.
        BaiduBiddingHelper.report(cache(null, 45).getCode(), new RewardVideoAd(activity, "b1", null) {
            @Override
            public void biddingSuccess(String secondPrice) {
                prices.add(secondPrice);
            }
        });
        assertEquals("[3000]", prices.toString());
    }

    private static AdCache cache(Object ad, double ecpm) {
        CodeBean code = new CodeBean();
        code.setFlowId(10011);
        code.setCode("102000009");
        code.setPlatform(5);
        code.setAdType(3);
        code.setEcpm(ecpm);
        AdCache cache = new AdCache();
        cache.setAd(ad);
        cache.setCode(code);
        return cache;
    }

    @Test
    public void logUploadDeletesTheRowsOnlyWhenTheServerTookThem() throws Exception {
        server = Waterfalls.reset(DEAD_SERVER);
        WaterfallApi.init(RuntimeEnvironment.getApplication(), new WaterfallExample());
        WaterfallApi.setUserId(7L);
        CodeBean code = cache(null, 30).getCode();
        for (int i = 0; i < 3; i++) {
            // Three FILLED rows for the same code go into the local log table before any upload.
            LogManager.getInstance().append(code, LogManager.Status.FILLED, null);
        }
        // This upload goes to DEAD_SERVER; the sleep and an idle pass let it fail, after which all
        // three rows must remain.
        LogManager.getInstance().upload();
        Thread.sleep(300);
        Waterfalls.idleUntil(() -> true);
        assertEquals(3, logRows());

        // Points HttpConfig at the server through the system property, then rebuilds the HTTP
        // setup with initHttp.
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        new HttpConfig().initHttp();
        // Records each plain HTTP request as the library sends it, before the setting points it here.
        List<String> plain = new ArrayList<>();
        OkHttpClient.Builder client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        // Index 0 puts this interceptor ahead of those already on the client.
        client.interceptors().add(0, chain -> {
            if (!chain.request().isHttps()) {
                plain.add(chain.request().url().toString());
            }
            return chain.proceed(chain.request());
        });
        OkHttpUtils.initClient(client.build());
        LogManager.getInstance().upload();
        Waterfalls.idleUntil(() -> logRows() == 0);
        // No plain HTTP request went out, all three rows reached the server, and the local rows
        // were deleted.
        assertEquals("[]", plain.toString());
        assertEquals(3, server.uploadedLogs().size());
        assertEquals("102000009", server.uploadedLogs().get(0).get("code"));
    }

    private static int logRows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("waterfall").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Counts rows of table waterfall_log_3 in database waterfall, opened read-only; the cursor
        // closes via try-with-resources, then the database in finally.
        try (Cursor c = db.rawQuery("select count(*) from waterfall_log_3", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
