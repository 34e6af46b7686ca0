/*
 * Forwards a KS full-screen video's outcome to a ShowListener. It shows a toast when playback
 * starts, reports the reward when playback ends or is skipped, and reports failure on a play
 * error. The listener is cleared after the first report, so the end and skip events cannot both
 * pay out.
 */
package com.sw.waterfall.listener;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.sw.waterfall.util.VideoToastUtil;

public class KsFullScreenListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private KsFullScreenVideoAd ad;
    private ShowListener listener;

    public KsFullScreenListener(KsFullScreenVideoAd ad, ShowListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onVideoPlayStart() {
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onVideoPlayEnd() {
        if (listener != null) {
            Double ecpm = ad.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(ad.getECPM() / 100f));
            listener.onReward(ecpm);
            listener = null;
        }
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        if (listener != null) {
            listener.onFail("onVideoPlayError");
            listener = null;
        }
    }

    @Override
    public void onSkippedVideo() {
        if (listener != null) {
            // Skipping pays out the same as finishing, with ecpm getECPM()/100, e.g. 300 gives
            // 3.0, or null at zero or below.
            Double ecpm = ad.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(ad.getECPM() / 100f));
            listener.onReward(ecpm);
            listener = null;
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onPageDismiss() {

    }

}
