/*
 * Forwards a KS interstitial's video outcome to a ShowListener, without any toast. It reports the
 * reward when the video ends or is skipped, and failure on a play error. Clicks, show, close and
 * dismiss are ignored, and the listener is cleared after the first report.
 */
package com.sw.waterfall.listener;

import com.kwad.sdk.api.KsInterstitialAd;

public class KsInterstitialListener implements KsInterstitialAd.AdInteractionListener {

    private KsInterstitialAd ad;
    private ShowListener listener;

    public KsInterstitialListener(KsInterstitialAd ad, ShowListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if (listener != null) {
            listener.onFail("onVideoPlayError");
            listener = null;
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if (listener != null) {
            // ecpm is getECPM()/100 computed through a float, e.g. 120 gives 1.2, and null when
            // getECPM() is zero or below.
            Double ecpm = ad.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(ad.getECPM() / 100f));
            listener.onReward(ecpm);
            listener = null;
        }
    }

    @Override
    public void onSkippedAd() {
        if (listener != null) {
            Double ecpm = ad.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(ad.getECPM() / 100f));
            listener.onReward(ecpm);
            listener = null;
        }
    }
}
