/*
 * Loads one Baidu reward video for a code and passes its outcome on through two one-shot
 * listeners: the load listener gets the ad or an error message, and the reward listener gets the
 * reward. loadReward must run first, because every callback reads the listeners, code and ad that
 * it stores.
 */
package com.sw.waterfall.plug.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.listener.HolderRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.util.VideoToastUtil;

import java.math.BigDecimal;

public class BaiduRewardHolder implements RewardVideoAd.RewardVideoAdListener {

    private HolderRewardListener rewardListener;
    private LoadListener<Object> loadListener;
    private RewardVideoAd rewardVideoAd;
    private CodeBean codeBean;

    public void loadReward(HolderRewardListener rewardListener, Context context, CodeBean codeBean, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;
        this.codeBean = codeBean;

        rewardVideoAd = new RewardVideoAd(context, codeBean.getCode(), this);
        // Only bidding codes get a floor. It is the highest cached reward eCPM cut to an integer
        // and multiplied by 100, so 8.9 becomes 800; zero or negative floors are skipped.
        if (codeBean.getBidding() == 1) {
            CodeBean highestCode = CacheManager.getInstance().getHighestCode(AdType.REWARD);
            if (highestCode != null) {
                int bidFloor = new BigDecimal(String.valueOf(highestCode.getEcpm())).intValue() * 100;
                if (bidFloor > 0) {
                    rewardVideoAd.setBidFloor(bidFloor);
                }
            }
        }

        rewardVideoAd.load();
    }

    @Override
    public void onAdShow() {
        // The toast is shown each time the SDK reports a show, whatever the code's type.
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdClose(float v) {

    }

    @Override
    public void onRewardVerify(boolean b) {
        // The reward is granted whatever the verify flag says, and only once, because the listener
        // is cleared after use.
        if (rewardListener != null) {
            rewardListener.onReward(null);
            rewardListener = null;
        }
    }

    @Override
    public void onAdFailed(String errMsg) {
        // A failure reaches the caller only if no load outcome was sent before. In that case
        // bidding codes also report a loss with reason "201".
        if (loadListener != null) {
            loadListener.onError(errMsg);
            loadListener = null;
            // 竞败上报
            if (codeBean.getBidding() == 1) {
                BaiduBiddingHelper.lossReport(rewardVideoAd, "201");
            }
        }
    }

    @Override
    public void onAdLoaded() {
        if (loadListener != null) {
            loadListener.onLoad(rewardVideoAd);
            loadListener = null;
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void playCompletion() {

    }

    @Override
    public void onAdSkip(float v) {

    }
}
