// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a reward video that loads at once on the main
// thread; show posts show, reward verify, video complete and close. Its price is unknown (pre-ECPM "").
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private GMRewardedAdListener listener;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    /**
     * The slot and ad unit id are ignored here; the real GroMore request is built from them.
     */
    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        post(() -> {
            loaded = true;
            callback.onRewardVideoAdLoad();
        });
        post(callback::onRewardVideoCached);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        shown = true;
        post(() -> {
            if (listener != null) listener.onRewardedAdShow();
        });
        post(() -> {
            if (listener != null) listener.onRewardVerify(new RewardItem() {
            });
        });
        post(() -> {
            if (listener != null) listener.onVideoComplete();
        });
        post(() -> {
            if (listener != null) listener.onRewardedAdClosed();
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
