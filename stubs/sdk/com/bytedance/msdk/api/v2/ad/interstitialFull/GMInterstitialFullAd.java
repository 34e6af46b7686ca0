// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): an interstitial full ad that loads at once on the
// main thread; show posts show, reward verify, video complete and close. Its price is unknown (pre-ECPM "").
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private GMInterstitialFullAdListener listener;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    /**
     * The slot and ad unit id are ignored here; the real GroMore request is built from them.
     */
    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        post(() -> {
            loaded = true;
            callback.onInterstitialFullAdLoad();
        });
        post(callback::onInterstitialFullCached);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        shown = true;
        post(() -> {
            if (listener != null) listener.onInterstitialFullShow();
        });
        post(() -> {
            if (listener != null) listener.onRewardVerify(new RewardItem() {
            });
        });
        post(() -> {
            if (listener != null) listener.onVideoComplete();
        });
        post(() -> {
            if (listener != null) listener.onInterstitialFullClosed();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo("");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
