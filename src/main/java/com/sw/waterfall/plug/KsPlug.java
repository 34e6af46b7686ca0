/*
 * Adapts the KS ad SDK to BasePlug for reward, full-screen and interstitial codes. load either
 * hands a code whose bidding is 1 to KsBiddingHelper or loads it directly through a scene built
 * from the numeric code. loadBd loads a code against its bid token, records the filled ecpm, and
 * reports a win or loss through KsBiddingHelper. Direct loads pass a KsLoadListener around a
 * wrapper that updates the CodeBean. show dispatches on the ad's runtime class to attach the
 * matching interaction listener before playing the ad.
 */
package com.sw.waterfall.plug;

import android.app.Activity;
import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.listener.BiddingListener;
import com.sw.waterfall.listener.KsFullScreenListener;
import com.sw.waterfall.listener.KsInterstitialListener;
import com.sw.waterfall.listener.KsLoadListener;
import com.sw.waterfall.listener.KsRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.plug.ks.KsBiddingHelper;
import com.sw.waterfall.util.LogUtil;

import java.util.List;

public class KsPlug implements BasePlug {

    /**
     * Volatile so that the unlocked check in getInstance never sees a partly constructed instance.
     */
    private volatile static KsPlug _instance = null;

    /**
     * Double-checked locking: one instance is created even if several threads call this at once.
     */
    public static KsPlug getInstance() {
        if (_instance == null) {
            synchronized (KsPlug.class) {
                if (_instance == null)
                    _instance = new KsPlug();
            }
        }
        return _instance;
    }

    @Override
    public void init(Application application) {
        // The app id comes from Global.WATERFALL_CONFIG, so that config must be set before init.
        SdkConfig config = new SdkConfig.Builder()
                .appId(Global.WATERFALL_CONFIG.getKsAppId())
                .showNotification(true) // 关闭或打开自定义的下载Notification
                .debug(true)
                .build();
        KsAdSDK.init(application, config);
    }

    @Override
    public void load(Activity activity, List<CodeBean> codeList, int index, LoadListener<Object> listener) {
        CodeBean code = codeList.get(index);

        // A bidding value of 1 sends the whole list and the index to KsBiddingHelper and relays
        // its onLoad and onFail. The method returns before building the status-setting wrap, so
        // that wrap is not used on this path.
        if (code.getBidding() == 1) {
            KsBiddingHelper.bidding(codeList, index, new BiddingListener() {
                @Override
                public void onLoad(Object ad) {
                    listener.onLoad(ad);
                }

                @Override
                public void onFail(String msg) {
                    listener.onError(msg);
                }
            });
            return;
        }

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
        // Each ad type has its own SDK load call; any other type is rejected through the unwrapped
        // listener, leaving the status unchanged.
        if (AdType.REWARD == code.getAdType()) {
            loadReward(code.getCode(), listenerWrap);
        } else if (AdType.FULLSCREEN == code.getAdType()) {
            loadFullScreen(code.getCode(), listenerWrap);
        } else if (AdType.INTERSTITIAL == code.getAdType()) {
            loadInterstitial(code.getCode(), listenerWrap);
        } else {
            listener.onError("un support ad type");
        }
    }

    @Override
    public void loadBd(Activity activity, CodeBean code, LoadListener<Object> listener) {
        // On failure this wrapper reports first and then files a loss report. On success it
        // updates the code, calls the listener, and then files a win report.
        LoadListener<Object> listenerWrap = new LoadListener<Object>() {
            @Override
            public void onError(String msg) {
                listener.onError(msg);

                KsBiddingHelper.lossReport(code);
            }

            @Override
            public void onLoad(Object ad) {
                // Logs the price the filled ad carries next to the ecpm the code held before the
                // fill.
                LogUtil.e(code.getPlatform(), code.getAdType(), "bd填充. 填充ecpm:" + getEcpm(ad) + ", 询价ecpm:" + code.getEcpm());
                code.setStatus(CodeStatus.FILLED);
                // The ecpm is overwritten with the filled price before the listener and winReport
                // run, so both see it. getEcpm gives -1 for an unrecognised ad class.
                code.setEcpm(getEcpm(ad));
                listener.onLoad(ad);

                KsBiddingHelper.winReport(code);
            }
        };
        if (AdType.REWARD == code.getAdType()) {
            // The code's bid token becomes the scene's bid response; these bid overloads differ
            // from the plain ones only by that setter.
            loadReward(code.getCode(), code.getBdToken(), listenerWrap);
        } else if (AdType.FULLSCREEN == code.getAdType()) {
            loadFullScreen(code.getCode(), code.getBdToken(), listenerWrap);
        } else if (AdType.INTERSTITIAL == code.getAdType()) {
            loadInterstitial(code.getCode(), code.getBdToken(), listenerWrap);
        } else {
            listener.onError("un support ad type");
        }
    }

    /**
     * 加载快手激励视频广告
     *
     * @param codeId   广告位id
     * @param listener 结果监听
     */
    private void loadReward(String codeId, LoadListener<Object> listener) {
        // Long.parseLong throws NumberFormatException for a non-numeric code, and the exception
        // reaches the caller before any listener is called.
        long posId = Long.parseLong(codeId);
        KsScene scene = new KsScene.Builder(posId)
                .build();
        // The LoadListener passed in is handed to the KsLoadListener that the SDK calls back with
        // the load result.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadListener(listener));
    }

    /**
     * 加载快手激励视频广告
     *
     * @param codeId     广告位id
     * @param bidResponse bd 响应
     * @param listener   结果监听
     */
    private void loadReward(String codeId, String bidResponse, LoadListener<Object> listener) {
        long posId = Long.parseLong(codeId);
        KsScene scene = new KsScene.Builder(posId)
                .setBidResponse(bidResponse)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadListener(listener));
    }

    private void loadFullScreen(String codeId, LoadListener<Object> listener) {
        long posId = Long.parseLong(codeId);
        KsScene scene = new KsScene.Builder(posId)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadListener(listener));
    }

    private void loadFullScreen(String codeId, String bidResponse, LoadListener<Object> listener) {
        long posId = Long.parseLong(codeId);
        KsScene scene = new KsScene.Builder(posId)
                .setBidResponse(bidResponse)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadListener(listener));
    }

    private void loadInterstitial(String codeId, LoadListener<Object> listener) {
        long posId = Long.parseLong(codeId);
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadListener(listener));
    }

    private void loadInterstitial(String codeId, String bidResponse, LoadListener<Object> listener) {
        long posId = Long.parseLong(codeId);
        KsScene scene = new KsScene.Builder(posId).setBidResponse(bidResponse).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadListener(listener));
    }

    @Override
    public void show(Activity activity, AdCache adCache, ShowListener listener) {
        Object ad = adCache.getAd();
        // Dispatches on the runtime class of whatever load handed to onLoad.
        if (ad instanceof KsRewardVideoAd) {
            showReward(activity, (KsRewardVideoAd) ad, listener);
        } else if (ad instanceof KsFullScreenVideoAd) {
            showFullScreen(activity, (KsFullScreenVideoAd) ad, listener);
        } else if (ad instanceof KsInterstitialAd) {
            showInterstitial(activity, (KsInterstitialAd) ad, listener);
        } else {
            listener.onError("invalid ad:" + ad.toString());
        }
    }

    private void showReward(Activity activity, KsRewardVideoAd ad, ShowListener listener) {
        // The listener is set before the show call so that display events reach it.
        ad.setRewardAdInteractionListener(new KsRewardListener(ad, listener));
        ad.showRewardVideoAd(activity, null);
    }

    private void showFullScreen(Activity activity, KsFullScreenVideoAd ad, ShowListener listener) {
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenListener(ad, listener));
        ad.showFullScreenVideoAd(activity, null);
    }

    private void showInterstitial(Activity activity, KsInterstitialAd ad, ShowListener listener) {
        ad.setAdInteractionListener(new KsInterstitialListener(ad, listener));
        ad.showInterstitialAd(activity, null);
    }

    /**
     * Divides the SDK's ecpm by 100f, so the result has float precision: 1500 gives 15.0. Any
     * other object gives -1.
     */
    private double getEcpm(Object ad) {
        if (ad instanceof KsRewardVideoAd) {
            return ((KsRewardVideoAd) ad).getECPM() / 100f;
        } else if (ad instanceof KsFullScreenVideoAd) {
            return ((KsFullScreenVideoAd) ad).getECPM() / 100f;
        } else if (ad instanceof KsInterstitialAd) {
            return ((KsInterstitialAd) ad).getECPM() / 100f;
        } else {
            return -1;
        }
    }
}
