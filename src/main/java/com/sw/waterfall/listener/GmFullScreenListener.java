/*
 * Turns the events of a GM interstitial-full ad into a single ShowListener outcome. Closing, video
 * completion and reward verification each report the reward. Whichever comes first wins, because
 * rewardPending and the cleared listener block the others. A show failure or a video error reports
 * failure instead. The toast appears only for full-screen ads.
 */
package com.sw.waterfall.listener;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.util.VideoToastUtil;

public class GmFullScreenListener implements GMInterstitialFullAdListener {

    /**
     * Cleared together with listener when a reward is sent, so the later reward paths in the same
     * instance skip.
     */
    private boolean rewardPending = true;

    /**
     * Compared with AdType.FULLSCREEN to decide whether the reward toast is shown. Other types
     * show nothing.
     */
    private int adType;
    private GMInterstitialFullAd ad;
    private ShowListener listener;

    public GmFullScreenListener(GMInterstitialFullAd ad, ShowListener listener, int adType) {
        this.ad = ad;
        this.listener = listener;
        this.adType = adType;
    }

    @Override
    public void onInterstitialFullShow() {
        if (adType == AdType.FULLSCREEN) {
            VideoToastUtil.show("看完视频领奖励");
        }
    }

    @Override
    public void onInterstitialFullShowFail(AdError adError) {
        if (listener != null) {
            listener.onFail(adError.message);
            listener = null;
        }
    }

    @Override
    public void onInterstitialFullClick() {

    }

    @Override
    public void onInterstitialFullClosed() {
        // A close also pays out, so an ad closed before completion or verification still sends
        // onReward once.
        if (listener != null && rewardPending) {
            rewardPending = false;

            // getPreEcpm returns a string. An empty value gives null; otherwise it is parsed and
            // divided by 100, e.g. "1500" gives 15.0. A non-numeric value throws
            // NumberFormatException.
            String ecpm = ad.getShowEcpm().getPreEcpm();
            if (TextUtils.isEmpty(ecpm)) {
                listener.onReward(null);
            } else {
                listener.onReward(Double.parseDouble(ecpm) / 100);
            }
            listener = null;
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onVideoComplete() {
        if (listener != null && rewardPending) {
            rewardPending = false;

            String ecpm = ad.getShowEcpm().getPreEcpm();
            if (TextUtils.isEmpty(ecpm)) {
                listener.onReward(null);
            } else {
                listener.onReward(Double.parseDouble(ecpm) / 100);
            }
            listener = null;
        }
    }

    @Override
    public void onVideoError() {
        if (listener != null) {
            listener.onFail("onVideoError");
            listener = null;
        }
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        if (listener != null && rewardPending) {
            rewardPending = false;

            String ecpm = ad.getShowEcpm().getPreEcpm();
            if (TextUtils.isEmpty(ecpm)) {
                listener.onReward(null);
            } else {
                listener.onReward(Double.parseDouble(ecpm) / 100);
            }
            listener = null;
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
