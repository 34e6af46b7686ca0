/*
 * Passes a GDT interstitial video's playback events to a ShowListener. A toast prompts the viewer
 * when the video starts, completion reports the reward with the ad's ecpm, and a video error
 * reports its message. The ShowListener is cleared after its first report, so one instance signals
 * at most once.
 */
package com.sw.waterfall.listener;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.sw.waterfall.util.VideoToastUtil;

public class GdtInterstitialMediaListener implements UnifiedInterstitialMediaListener {

    private UnifiedInterstitialAD ad;
    private ShowListener showListener;

    public GdtInterstitialMediaListener(UnifiedInterstitialAD ad, ShowListener showListener) {
        this.ad = ad;
        this.showListener = showListener;
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        if (showListener != null) {
            // Divides by 100 as a float, e.g. 250 becomes 2.5. Going through String.valueOf avoids
            // the extra digits a widened float would carry, and an ecpm of zero or below becomes
            // null.
            Double ecpm = ad.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(ad.getECPM() / 100f));
            showListener.onReward(ecpm);
            showListener = null;
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (showListener != null) {
            showListener.onFail(adError.getErrorMsg());
            showListener = null;
        }
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

}
