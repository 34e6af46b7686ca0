/*
 * Reports the GDT interstitial's reward event to a ShowListener with the ad's ecpm, at most once
 * per instance because the listener is cleared after use.
 */
package com.sw.waterfall.listener;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.listeners.ADRewardListener;

import java.util.Map;

public class GdtInterstitialRewardListener implements ADRewardListener {

    private UnifiedInterstitialAD ad;
    private ShowListener showListener;

    public GdtInterstitialRewardListener(UnifiedInterstitialAD ad, ShowListener showListener) {
        this.ad = ad;
        this.showListener = showListener;
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (showListener != null) {
            // The reward map is not read. The value is getECPM()/100, or null when getECPM() is
            // zero or below.
            Double ecpm = ad.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(ad.getECPM() / 100f));
            showListener.onReward(ecpm);
            showListener = null;
        }
    }
}
