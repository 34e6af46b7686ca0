/*
 * Maps GM reward-video events to a ShowListener. It shows a toast on show and reports failure on a
 * show failure or video error. It reports the reward only on reward verification, while close and
 * completion report nothing. The listener is cleared after the first report, so each instance
 * answers once.
 */
package com.sw.waterfall.listener;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.sw.waterfall.util.VideoToastUtil;

public class GmRewardListener implements GMRewardedAdListener {

    private GMRewardAd ad;
    private ShowListener listener;

    public GmRewardListener(GMRewardAd ad, ShowListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onRewardedAdShow() {
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {
        if (listener != null) {
            listener.onFail(adError.message);
            listener = null;
        }
    }

    @Override
    public void onRewardClick() {

    }

    @Override
    public void onRewardedAdClosed() {

    }

    @Override
    public void onVideoComplete() {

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
        if (listener != null) {
            // An empty preEcpm gives null; otherwise the string is parsed and divided by 100, e.g.
            // "800" gives 8.0. The value is fetched twice, once to test it and once to parse it.
            if (TextUtils.isEmpty(ad.getShowEcpm().getPreEcpm())) {
                listener.onReward(null);
            } else {
                listener.onReward(Double.parseDouble(ad.getShowEcpm().getPreEcpm()) / 100);
            }
            listener = null;
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
