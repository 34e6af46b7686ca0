/*
 * Loads one Baidu express interstitial ad for a code and passes the SDK's callbacks on to the
 * waterfall's listeners. load stores the listeners and the code, sets a bid floor from the highest
 * cached reward code and starts loading; the SDK then calls back into this same object. The load
 * listener hears exactly one outcome, the loaded ad or an error, and is then cleared. The reward
 * listener fires once, when the ad is closed.
 */
package com.sw.waterfall.plug.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.listener.HolderRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.util.VideoToastUtil;

import java.math.BigDecimal;

public class BaiduInterstitialHolder implements ExpressInterstitialListener {

    private HolderRewardListener rewardListener;
    private LoadListener<Object> loadListener;
    private ExpressInterstitialAd interstitialAd;

    private CodeBean codeBean;

    public void load(HolderRewardListener rewardListener, Context context, CodeBean codeBean, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;
        this.codeBean = codeBean;

        interstitialAd = new ExpressInterstitialAd(context, codeBean.getCode());
        interstitialAd.setLoadListener(this);
        CodeBean highestCode = CacheManager.getInstance().getHighestCode(AdType.REWARD);
        if (highestCode != null) {
            // The eCPM is cut to an integer before it is multiplied by 100, so 12.68 becomes 12
            // and then 1200. The floor comes from REWARD codes whatever this code's type is, and
            // it is set whether or not this code bids.
            int bidFloor = new BigDecimal(String.valueOf(highestCode.getEcpm())).intValue() * 100;
            // A zero or negative floor, for example from an eCPM below 1, is not passed to the
            // SDK.
            if (bidFloor > 0) {
                interstitialAd.setBidFloor(bidFloor);
            }
        }
        interstitialAd.load();
    }

    @Override
    public void onADLoaded() {
        // Clearing the listener after the first call makes later load or failure callbacks do
        // nothing, so the caller gets only one result.
        if (loadListener != null) {
            loadListener.onLoad(interstitialAd);
            loadListener = null;
        }
    }

    @Override
    public void onAdFailed(int errCode, String errMsg) {
        if (loadListener != null) {
            loadListener.onError(errMsg);
            loadListener = null;
            // 竞败上报
            if (codeBean.getBidding() == 1) {
                BaiduBiddingHelper.lossReport(interstitialAd, "201");
            }
        }
    }

    @Override
    public void onADExposed() {
        // The reward toast appears only for codes of type FULLSCREEN, not for plain interstitials.
        if (codeBean.getAdType() == AdType.FULLSCREEN) {
            VideoToastUtil.show("看完视频领奖励");
        }
    }

    @Override
    public void onADExposureFailed() {

    }

    @Override
    public void onNoAd(int errCode, String errMsg) {
        if (loadListener != null) {
            loadListener.onError(errMsg);
            loadListener = null;
            // 竞败上报
            if (codeBean.getBidding() == 1) {
                BaiduBiddingHelper.lossReport(interstitialAd, "201");
            }
        }
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdClose() {
        // Closing the ad counts as earning the reward. No price is read from this ad, so null is
        // passed.
        if (rewardListener != null) {
            rewardListener.onReward(null);
            rewardListener = null;
        }
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }
}
