/*
 * Adapts the TopOn SDK to BasePlug for reward and interstitial codes. init starts the SDK and
 * copies the device identifiers it reports into Global. load builds an ATRewardVideoAd or an
 * ATInterstitial with a load-time listener. On a fill, setEcpm copies the matching cache entry's
 * ecpm and network firm id onto the CodeBean before the status is set and the result is relayed.
 * show attaches a listener built around the ShowListener and then plays the ad.
 */
package com.sw.waterfall.plug;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.listener.TopOnInterstitialListener;
import com.sw.waterfall.listener.TopOnRewardListener;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.model.DeviceInfo;
import com.sw.waterfall.util.JsonUtil;

import java.util.List;

public class TopOnPlug implements BasePlug {

    /**
     * Volatile so that the unlocked check in getInstance never sees a partly constructed instance.
     */
    private volatile static TopOnPlug _instance = null;

    /**
     * Double-checked locking: one instance is created even if several threads call this at once.
     */
    public static TopOnPlug getInstance() {
        if (_instance == null) {
            synchronized (TopOnPlug.class) {
                if (_instance == null)
                    _instance = new TopOnPlug();
            }
        }
        return _instance;
    }

    @Override
    public void init(Application application) {
        ATSDK.setNetworkLogDebug(false);
        ATSDK.init(application, Global.WATERFALL_CONFIG.getTopAppId(), Global.WATERFALL_CONFIG.getTopAppKey());
        // Device info arrives as a JSON string in a callback. An empty string or a null parse
        // result leaves Global unchanged; otherwise all four identifiers are overwritten.
        ATSDK.testModeDeviceInfo(application, s -> { //获取设备信息
            if (TextUtils.isEmpty(s)) return;
            DeviceInfo deviceInfo = JsonUtil.toBean(s, DeviceInfo.class);
            if (deviceInfo == null) return;
            Global.oaid = deviceInfo.getOAID();
            Global.androidId = deviceInfo.getAndroidID();
            Global.gaid = deviceInfo.getGAID();
            Global.imei = deviceInfo.getIMEI();
        });
    }

    @Override
    public void load(Activity activity, List<CodeBean> codeList, int index, LoadListener<Object> listener) {
        CodeBean code = codeList.get(index);
        LoadListener<Object> listenerWrap = new LoadListener<Object>() {
            @Override
            public void onError(String msg) {
                code.setStatus(CodeStatus.FAIL);
                listener.onError(msg);
            }

            @Override
            public void onLoad(Object ad) {
                // setEcpm runs before the status is set and the listener is called, so the
                // listener sees the matched ecpm and firm id.
                setEcpm(ad, code);
                code.setStatus(CodeStatus.FILLED);
                listener.onLoad(ad);
            }
        };

        if (AdType.REWARD == code.getAdType()) {
            loadReward(activity, code.getCode(), listenerWrap);
        } else if (AdType.FULLSCREEN == code.getAdType()) {
            // FULLSCREEN shares the interstitial path. The distinction survives only in the
            // CodeBean's ad type, which show passes to TopOnInterstitialListener.
            loadInterstitial(activity, code.getCode(), listenerWrap);
        } else if (AdType.INTERSTITIAL == code.getAdType()) {
            loadInterstitial(activity, code.getCode(), listenerWrap);
        } else {
            listener.onError("un support ad type");
        }
    }

    @Override
    public void loadBd(Activity activity, CodeBean code, LoadListener<Object> listener) {

    }

    private void loadReward(Activity activity, String placementId, LoadListener<Object> listener) {
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, placementId);
        // The load listener is attached before load and is given both the ad and the wrapped
        // LoadListener.
        rewardVideoAd.setAdListener(new TopOnRewardListener(rewardVideoAd, listener));
        rewardVideoAd.load(activity);
    }

    private void loadInterstitial(Activity activity, String placementId, LoadListener<Object> listener) {
        ATInterstitial interstitialAd = new ATInterstitial(activity, placementId);
        interstitialAd.setAdListener(new TopOnInterstitialListener(interstitialAd, listener));
        interstitialAd.load(activity);
    }

    @Override
    public void show(Activity activity, AdCache adCache, ShowListener listener) {
        if (adCache.getAd() instanceof ATRewardVideoAd) {
            showReward(activity, (ATRewardVideoAd) adCache.getAd(), listener);
        } else if (adCache.getAd() instanceof ATInterstitial) {
            showInterstitial(activity, (ATInterstitial) adCache.getAd(), adCache.getCode().getAdType(), listener);
        } else {
            listener.onError("invalid ad:" + adCache.getAd().toString());
        }
    }

    private void showReward(Activity activity, ATRewardVideoAd ad, ShowListener listener) {
        // Before show, a listener built only from the ShowListener is set, so display events go to
        // the show side rather than the load wrap.
        ad.setAdListener(new TopOnRewardListener(listener));
        ad.show(activity);
    }

    private void showInterstitial(Activity activity, ATInterstitial ad, int codeType, ShowListener listener) {
        ad.setAdListener(new TopOnInterstitialListener(listener, codeType));
        ad.show(activity);
    }

    /**
     * Scans the ad's valid caches for the entry whose placement id equals this code, then copies
     * that entry's ecpm and firm id. The first match ends the scan, and with no match the bean
     * keeps its earlier values. For example, for code "p1" with caches for "p2" and "p1", only the
     * "p1" entry is read.
     */
    private void setEcpm(Object ad, CodeBean bean) {
        if (ad instanceof ATRewardVideoAd) {
            for (ATAdInfo info : ((ATRewardVideoAd) ad).checkValidAdCaches()) {
                if (info.getTopOnPlacementId().equals(bean.getCode())) {
                    bean.setEcpm(info.getEcpm());
                    bean.setFirmId(info.getNetworkFirmId());
                    return;
                }
            }
        }
        if (ad instanceof ATInterstitial) {
            for (ATAdInfo info : ((ATInterstitial) ad).checkValidAdCaches()) {
                if (info.getTopOnPlacementId().equals(bean.getCode())) {
                    bean.setEcpm(info.getEcpm());
                    bean.setFirmId(info.getNetworkFirmId());
                    break;
                }
            }
        }
    }
}
