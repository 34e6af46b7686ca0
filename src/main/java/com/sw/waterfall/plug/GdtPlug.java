/*
 * Adapts the GDT ads SDK to BasePlug as a lazily created singleton. load sends bidding units to
 * GdtBiddingHelper with the whole list and position, and loads the other units through reward or
 * interstitial holders, with a wrapper that records FILLED or FAIL. loadBd loads a unit with its
 * bdToken, stores the fill price, and sends a win report on success or a loss report on error.
 * show chooses the show call by ad class and, for full-screen interstitials, by pattern type, and
 * keeps the ShowListener so that onReward can forward one reward.
 */
package com.sw.waterfall.plug;

import android.app.Activity;
import android.app.Application;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.listener.BiddingListener;
import com.sw.waterfall.listener.GdtInterstitialMediaListener;
import com.sw.waterfall.listener.GdtInterstitialRewardListener;
import com.sw.waterfall.listener.HolderRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.plug.gdt.GdtBiddingHelper;
import com.sw.waterfall.plug.gdt.GdtInterstitialHolder;
import com.sw.waterfall.plug.gdt.GdtRewardHolder;
import com.sw.waterfall.util.LogUtil;

import java.util.List;

public class GdtPlug implements BasePlug, HolderRewardListener {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static GdtPlug _instance;
    /**
     * null means onReward will forward nothing. show leaves it null for full-screen ads of pattern
     * type 2 and for ads of an unknown class.
     */
    private ShowListener showListener;

    public static GdtPlug getInstance() {
        if (_instance == null) {
            synchronized (GdtPlug.class) {
                if (_instance == null)
                    _instance = new GdtPlug();
            }
        }
        return _instance;
    }

    public void init(Application context) {
        // Reads Global.WATERFALL_CONFIG, so that config must be set before init runs.
        GDTAdSdk.init(context, Global.WATERFALL_CONFIG.getGdtAppId());
    }

    public void load(Activity context, List<CodeBean> beans, int pos, LoadListener<Object> listener) {
        CodeBean bean = beans.get(pos);

        // Bidding units skip the status-recording wrapper; the helper gets the whole list and
        // position, and its result passes straight to the caller.
        if (bean.getBidding() == 1) {
            GdtBiddingHelper.bidding(context, beans, pos, new BiddingListener() {
                @Override
                public void onFail(String error) {
                    listener.onError(error);
                }

                @Override
                public void onLoad(Object adObject) {
                    listener.onLoad(adObject);
                }
            });
        } else {
            // Records the unit's status before passing the result on, as BaiduPlug.load does.
            LoadListener<Object> listenerWrap = new LoadListener<Object>() {

                @Override
                public void onError(String error) {
                    bean.setStatus(CodeStatus.FAIL);
                    listener.onError(error);
                }

                @Override
                public void onLoad(Object adObject) {
                    bean.setStatus(CodeStatus.FILLED);
                    listener.onLoad(adObject);
                }
            };
            if (AdType.REWARD == bean.getAdType()) {
                // Plain loads pass only the unit's code, not its bdToken.
                new GdtRewardHolder().loadReward(this, context, bean.getCode(), listenerWrap);
            } else if (AdType.FULLSCREEN == bean.getAdType()) {
                new GdtInterstitialHolder().loadFullScreen(this, context, bean.getCode(), listenerWrap);
            } else if (AdType.INTERSTITIAL == bean.getAdType()) {
                new GdtInterstitialHolder().load(this, context, bean.getCode(), listenerWrap);
            } else {
                // An unsupported type fails through the unwrapped listener, so the unit's status
                // is left unchanged.
                listener.onError("un support ad type");
            }
        }
    }


    @Override
    public void loadBd(Activity context, CodeBean bean, LoadListener<Object> listener) {
        // On each path the caller is notified before the report is sent. The error path does not
        // set FAIL, unlike load.
        LoadListener<Object> listenerWrap = new LoadListener<Object>() {

            @Override
            public void onError(String error) {
                listener.onError(error);
                GdtBiddingHelper.lossReport(bean, GdtBiddingHelper.Reason.ERROR);
            }

            @Override
            public void onLoad(Object adObject) {
                // The log runs before the overwrite, so it shows the fill price next to the quoted
                // price. For example, a quote of 10.0 with getECPM 1500 logs 15.0 against 10.0,
                // and then 15.0 is stored.
                LogUtil.e(bean.getPlatform(), bean.getAdType(), "bd填充. 填充ecpm:" + getEcpm(adObject) + ", 询价ecpm:" + bean.getEcpm());
                bean.setStatus(CodeStatus.FILLED);
                bean.setEcpm(getEcpm(adObject));
                listener.onLoad(adObject);
                // Sent after the bean's status and ecpm have been updated.
                GdtBiddingHelper.winReport(bean);
            }
        };
        if (AdType.REWARD == bean.getAdType()) {
            new GdtRewardHolder().loadReward(this, context, bean.getCode(), bean.getBdToken(), listenerWrap);
        } else if (AdType.FULLSCREEN == bean.getAdType()) {
            new GdtInterstitialHolder().loadFullScreen(this, context, bean.getCode(), bean.getBdToken(), listenerWrap);
        } else if (AdType.INTERSTITIAL == bean.getAdType()) {
            new GdtInterstitialHolder().load(this, context, bean.getCode(), bean.getBdToken(), listenerWrap);
        } else {
            listener.onError("un support ad type");
        }
    }

    @Override
    public void show(Activity context, AdCache cache, ShowListener listener) {
        // The listener is stored before showAD, so a reward during the show can be forwarded.
        if (cache.getAd() instanceof RewardVideoAD) {
            showListener = listener;
            ((RewardVideoAD) cache.getAd()).showAD(context);
        } else if (cache.getAd() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) cache.getAd();
            LogUtil.e(cache.getCode().getPlatform(), cache.getCode().getAdType(), "adPatternType:" + unifiedInterstitialAD.getAdPatternType());
            // Each full-screen show attaches fresh media and reward listeners before
            // showFullScreenAD. Pattern type 2 clears showListener so onReward forwards nothing
            // for that ad, while other pattern types keep it.
            if (AdType.FULLSCREEN == cache.getCode().getAdType()) {
                if (unifiedInterstitialAD.getAdPatternType() == 2) {
                    showListener = null;
                } else {
                    showListener = listener;
                }
                unifiedInterstitialAD.setMediaListener(new GdtInterstitialMediaListener(unifiedInterstitialAD, listener));
                unifiedInterstitialAD.setRewardListener(new GdtInterstitialRewardListener(unifiedInterstitialAD, listener));
                unifiedInterstitialAD.showFullScreenAD(context);
            } else {
                // Plain interstitials keep the listener for onReward.
                showListener = listener;
                unifiedInterstitialAD.show(context);
            }
        } else {
            // Any other ad clears the pending listener and reports an error that includes the ad's
            // toString.
            showListener = null;
            listener.onError("invalid ad:" + cache.getAd().toString());
        }
    }

    /**
     * Forwards the reward to the pending listener at most once, then clears it.
     */
    @Override
    public void onReward(Double ecpm) {
        if (showListener != null) {
            showListener.onReward(ecpm);
            showListener = null;
        }
    }

    /**
     * Divides the SDK's getECPM by 100F, so 1500 gives 15.0; an unknown ad class returns -1.
     */
    private double getEcpm(Object adObject) {
        if (adObject instanceof RewardVideoAD) {
            return ((RewardVideoAD) adObject).getECPM() / 100F;
        } else if (adObject instanceof UnifiedInterstitialAD) {
            return ((UnifiedInterstitialAD) adObject).getECPM() / 100F;
        } else {
            return -1D;
        }
    }
}
