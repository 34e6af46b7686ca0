/*
 * Forwards a KS reward video's outcome to a ShowListener. It shows a toast at playback start,
 * reports failure on a play error, and reports the reward only when the SDK verifies it. Playback
 * end, skips and the step and extra reward callbacks are ignored. The listener is cleared after
 * the first report.
 */
package com.sw.waterfall.listener;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.sw.waterfall.util.VideoToastUtil;

public class KsRewardListener implements KsRewardVideoAd.RewardAdInteractionListener {

    private KsRewardVideoAd ad;
    private ShowListener listener;

    public KsRewardListener(KsRewardVideoAd ad, ShowListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onVideoPlayStart() {
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        if (listener != null) {
            listener.onFail("onVideoPlayError");
            listener = null;
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onRewardVerify() {
        if (listener != null) {
            // ecpm is getECPM()/100 computed through a float, e.g. 500 gives 5.0, and zero or
            // below becomes null.
            Double ecpm = ad.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(ad.getECPM() / 100f));
            listener.onReward(ecpm);
            listener = null;
        }
    }

    @Override
    public void onVideoSkipToEnd(long l) {

    }

    @Override
    public void onRewardStepVerify(int i, int i1) {

    }

    @Override
    public void onExtraRewardVerify(int i) {

    }
}
