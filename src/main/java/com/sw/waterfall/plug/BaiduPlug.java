/*
 * Adapts the Baidu ads SDK to BasePlug as a lazily created singleton. init builds and starts the
 * SDK config from the app name and the configured Baidu app id, then turns on four SDK permission
 * settings. load takes the unit at pos and wraps the caller's listener so that the unit's status,
 * and for bidding units its price, is updated before the caller is told. It then hands off to a
 * new reward or interstitial holder, passing this plug as the reward listener. show stores the
 * ShowListener so that a later onReward can forward a reward once.
 */
package com.sw.waterfall.plug;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.listener.HolderRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.plug.baidu.BaiduBiddingHelper;
import com.sw.waterfall.plug.baidu.BaiduInterstitialHolder;
import com.sw.waterfall.plug.baidu.BaiduRewardHolder;
import com.sw.waterfall.util.AppUtil;

import java.util.List;

public class BaiduPlug implements BasePlug, HolderRewardListener {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static BaiduPlug _instance;
    /**
     * show sets this field and onReward clears it after forwarding, so each stored listener gets
     * at most one reward; a second show replaces any listener still pending.
     */
    private ShowListener showListener;

    public static BaiduPlug getInstance() {
        if (_instance == null) {
            synchronized (BaiduPlug.class) {
                if (_instance == null) {
                    _instance = new BaiduPlug();
                }
            }
        }
        return _instance;
    }

    @Override
    public void init(Application context) {
        // The init listener only logs success or failure, and nothing about the outcome reaches
        // callers of init.
        BDAdConfig adConfig = new BDAdConfig.Builder()
                .setAppName(AppUtil.getAppName(context))
                .setAppsid(Global.WATERFALL_CONFIG.getBaiduAppId())
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                .setDebug(false)
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        Log.e("waterfall", "Baidu SDK初始化成功");
                    }

                    @Override
                    public void fail() {
                        Log.e("waterfall", "Baidu SDK初始化失败");
                    }
                })
                .build(context);
        adConfig.init();

        // These four settings are applied after adConfig.init(), and all of them are set to true.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(true);
    }

    @Override
    public void load(Activity context, List<CodeBean> beans, int pos, LoadListener<Object> listener) {
        // pos must be a valid index into beans, otherwise get throws IndexOutOfBoundsException.
        CodeBean bean = beans.get(pos);
        // The status is set on the shared bean before the caller's listener runs, so the caller
        // sees FILLED or FAIL already recorded.
        LoadListener<Object> listenerWrap = new LoadListener<Object>() {

            @Override
            public void onError(String error) {
                bean.setStatus(CodeStatus.FAIL);
                listener.onError(error);
            }

            @Override
            public void onLoad(Object adObject) {
                // Only bidding units have their price read and reported, and the report runs
                // before the status changes to FILLED. For example, an ECPM level of "1250" stores
                // 12.5.
                if (bean.getBidding() == 1) {
                    bean.setEcpm(getEcpm(adObject));
                    BaiduBiddingHelper.report(bean, adObject);
                }
                bean.setStatus(CodeStatus.FILLED);
                listener.onLoad(adObject);
            }
        };
        // FULLSCREEN and INTERSTITIAL both use the interstitial holder. Any other type fails
        // through the unwrapped listener, so the unit's status is left as it was.
        if (AdType.REWARD == bean.getAdType()) {
            loadReward(context, bean, listenerWrap);
        } else if (AdType.FULLSCREEN == bean.getAdType()) {
            loadInterstitial(context, bean, listenerWrap);
        } else if (AdType.INTERSTITIAL == bean.getAdType()) {
            loadInterstitial(context, bean, listenerWrap);
        } else {
            listener.onError("un support ad type");
        }
    }

    @Override
    public void show(Activity context, AdCache cache, ShowListener listener) {
        // The listener is stored before the ad is shown so that a reward arriving during the show
        // can reach it. An ad of neither known type is not shown, and no callback is made.
        this.showListener = listener;
        Object ad = cache.getAd();
        if (ad instanceof RewardVideoAd) {
            ((RewardVideoAd) ad).show();
        } else if (ad instanceof ExpressInterstitialAd) {
            ((ExpressInterstitialAd) ad).show(context);
        }
    }


    private void loadReward(Activity context, CodeBean bean, LoadListener<Object> listener) {
        // A new holder is made for each load, with this plug passed as its reward listener.
        new BaiduRewardHolder().loadReward(this, context, bean, listener);
    }

    private void loadInterstitial(Activity context, CodeBean bean, LoadListener<Object> listener) {
        new BaiduInterstitialHolder().load(this, context, bean, listener);
    }

    /**
     * Forwards the reward to the pending listener once and then clears it; a call with no pending
     * listener does nothing.
     */
    @Override
    public void onReward(Double ecpm) {
        if (showListener != null) {
            showListener.onReward(ecpm);
            showListener = null;
        }
    }

    /**
     * Parses the SDK's ECPM level string and divides it by 100. A null or empty string, or an
     * unknown ad class, returns -1, and a non-numeric string throws NumberFormatException.
     */
    private double getEcpm(Object adObject) {
        double ecpm = -1D;
        if (adObject instanceof RewardVideoAd) {
            String str = ((RewardVideoAd) adObject).getECPMLevel();
            if (!TextUtils.isEmpty(str))
                ecpm = Double.parseDouble(str) / 100D;
        } else if (adObject instanceof ExpressInterstitialAd) {
            String str = ((ExpressInterstitialAd) adObject).getECPMLevel();
            if (!TextUtils.isEmpty(str))
                ecpm = Double.parseDouble(str) / 100D;
        }
        return ecpm;
    }

    @Override
    public void loadBd(Activity context, CodeBean bean, LoadListener<Object> listener) {

    }
}
