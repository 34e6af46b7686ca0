/*
 * Adapts the GM mediation SDK to the BasePlug contract. init configures and starts the SDK, load
 * turns one CodeBean from a list into a reward or interstitial-full ad, and show plays a cached
 * ad. load wraps the caller's listener so the CodeBean is marked FAIL or FILLED before the result
 * is passed on. Loads that start before the SDK's config is ready wait for a config callback. The
 * SDK ad object itself goes to onLoad, and show later recognises it by its runtime class, so load
 * must come before show.
 */
package com.sw.waterfall.plug;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.listener.GmFullScreenListener;
import com.sw.waterfall.listener.GmRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;

import java.util.List;

/**
 * gromore 聚合逻辑
 */
public class GmPlug implements BasePlug {

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * constructed instance.
     */
    private volatile static GmPlug _instance = null;

    /**
     * Double-checked locking: the second check inside the monitor stops two threads that both saw
     * null from each creating an instance.
     */
    public static GmPlug getInstance() {
        if (_instance == null) {
            synchronized (GmPlug.class) {
                if (_instance == null)
                    _instance = new GmPlug();
            }
        }
        return _instance;
    }

    @Override
    public void init(Application application) {
        // This callback only logs. The load paths register their own config callbacks when they
        // run before the config is ready.
        GMMediationAdSdk.registerConfigCallback(() -> Log.e("waterfall", "gm init configLoad"));
        // The app id comes from Global.WATERFALL_CONFIG, so that config must be set before init.
        // The app name is the application's label from the package manager.
        GMAdConfig config = new GMAdConfig.Builder()
                .setAppId(Global.WATERFALL_CONFIG.getGmAppId())
                .setOpenAdnTest(false)
                .setDebug(true)
                .setAppName(application.getPackageManager().getApplicationLabel(application.getApplicationInfo()).toString())
                .setPangleOption(new GMPangleOption.Builder()
                        .setDirectDownloadNetworkType(4, 1, 2, 3, 5)
                        .setTitleBarTheme(1)
                        .setAllowShowPageWhenScreenLock(true)
                        .setIsUseTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                        .setNeedClearTaskReset()
                        .setIsPaid(false)
                        .build())
                .build();
        // After this call the load paths check configLoadSuccess and defer their requests while it
        // is false.
        GMMediationAdSdk.initialize(application, config);
    }

    @Override
    public void load(Activity activity, List<CodeBean> codeList, int index, LoadListener<Object> listener) {
        // Only the entry at index is loaded; get throws IndexOutOfBoundsException if index is
        // outside codeList.
        CodeBean code = codeList.get(index);
        // Records FAIL or FILLED on this CodeBean before passing the outcome to the caller's
        // listener.
        LoadListener<Object> listenerWrap = new LoadListener<Object>() {
            @Override
            public void onError(String msg) {
                code.setStatus(CodeStatus.FAIL);
                listener.onError(msg);
            }

            @Override
            public void onLoad(Object ad) {
                code.setStatus(CodeStatus.FILLED);
                listener.onLoad(ad);
            }
        };
        // FULLSCREEN and INTERSTITIAL codes both load through GMInterstitialFullAd; show recovers
        // the ad type from the AdCache's CodeBean.
        if (AdType.FULLSCREEN == code.getAdType() || AdType.INTERSTITIAL == code.getAdType()) { //插屏
            loadFullScreen(activity, code.getCode(), listenerWrap);
        } else if (AdType.REWARD == code.getAdType()) { //激励
            loadReward(activity, code.getCode(), listenerWrap);
        } else {
            // Reports through the unwrapped listener, so the code's status is left unchanged.
            listener.onError("un support ad type");
        }
    }

    @Override
    public void loadBd(Activity activity, CodeBean code, LoadListener<Object> listener) {

    }

    /**
     * 加载穿山甲激励视频广告
     *
     * @param listener 结果监听
     */
    private void loadReward(Activity activity, String codeId, LoadListener<Object> listener) {
        // The ad is created here so that the same instance is loaded, handed to onLoad and later
        // shown.
        GMRewardAd rewardAd = new GMRewardAd(activity, codeId);
        // When the config is not ready, the load runs from the config callback, which keeps the
        // same ad and wrapped listener.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadReward(rewardAd, listener);
        } else {
            GMMediationAdSdk.registerConfigCallback(() -> loadReward(rewardAd, listener));
        }
    }

    /**
     * 加载激励
     *
     * @param rewardAd GMRewardAd
     * @param listener LoadListener
     */
    private void loadReward(GMRewardAd rewardAd, LoadListener<Object> listener) {
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setUserID("") //用户id,必传参数
                .setOrientation(1) //必填参数，期望视频的播放方向
                .build();

        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
            }

            // Success is reported here rather than in onRewardVideoAdLoad, so the ad is passed on
            // only once its video is cached.
            @Override
            public void onRewardVideoCached() {
                listener.onLoad(rewardAd);
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                listener.onError(adError.message);
            }
        });
    }

    private void loadFullScreen(Activity activity, String codeId, LoadListener<Object> listener) {
        // Uses the same deferral as loadReward: the ad is built now and loaded either at once or
        // when the config callback fires.
        GMInterstitialFullAd fullAd = new GMInterstitialFullAd(activity, codeId);
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadFullScreen(fullAd, listener);
        } else {
            GMMediationAdSdk.registerConfigCallback(() -> loadFullScreen(fullAd, listener));
        }
    }

    private void loadFullScreen(GMInterstitialFullAd fullAd, LoadListener<Object> listener) {
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setUserID("") //user id,must
                .setOrientation(1) //set video orientation
                .build();
        fullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                listener.onError(adError.message);
            }

            @Override
            public void onInterstitialFullAdLoad() {
            }

            @Override
            public void onInterstitialFullCached() {
                listener.onLoad(fullAd);
            }
        });
    }

    @Override
    public void show(Activity activity, AdCache adCache, ShowListener listener) {
        // Dispatches on the runtime class of the cached object, which is whatever load handed to
        // onLoad.
        if (adCache.getAd() instanceof GMRewardAd) { //激励视频广告
            showReward(activity, (GMRewardAd) adCache.getAd(), listener);
        } else if (adCache.getAd() instanceof GMInterstitialFullAd) { //插全屏广告
            showFullScreen(activity, adCache, listener);
        } else {
            listener.onError("invalid ad:" + adCache.getAd().toString());
        }
    }

    /**
     * 展示穿山甲激励视频广告
     *
     * @param activity Activity
     * @param ttReward 激励视频广告
     * @param listener 展示监听
     */
    private void showReward(Activity activity, GMRewardAd ttReward, ShowListener listener) {
        // The show listener is attached before showRewardAd so that events raised during display
        // reach it.
        ttReward.setRewardAdListener(new GmRewardListener(ttReward, listener));
        ttReward.showRewardAd(activity);
    }

    /**
     * 全屏视讯广告展示
     *
     * @param activity Activity
     * @param adCache  AdCache
     * @param listener ShowListener
     */
    private void showFullScreen(Activity activity, AdCache adCache, ShowListener listener) {
        GMInterstitialFullAd ttFullVideoAd = (GMInterstitialFullAd) adCache.getAd();
        // The CodeBean's ad type is passed along because FULLSCREEN and INTERSTITIAL share this ad
        // class.
        ttFullVideoAd.setAdInterstitialFullListener(new GmFullScreenListener(ttFullVideoAd, listener, adCache.getCode().getAdType()));
        ttFullVideoAd.showAd(activity);
    }
}
