/*
 * Implements every Baidu reward-video callback with an empty body, so an instance reacts to no
 * event and a subclass can override only the callbacks it needs.
 */
package com.sw.waterfall.listener;

import com.baidu.mobads.sdk.api.RewardVideoAd;

public class BaiduRewardListener implements RewardVideoAd.RewardVideoAdListener {

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClick() {

    }

    /**
     * The verification flag is ignored and no reward is reported from here.
     */
    @Override
    public void onRewardVerify(boolean b) {

    }

    @Override
    public void onAdClose(float v) {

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

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailed(String s) {

    }
}
