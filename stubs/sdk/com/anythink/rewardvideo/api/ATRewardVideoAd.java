// Stand-in for the TopOn SDK (com.anythink): a reward video that loads at once on the main thread; show posts play
// start, reward, play end and closed. No price is known: the cache list is empty and the shown ad's ATAdInfo
// has ECPM -1 (the "unknown" ecpm of the library's CodeBean).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.ArrayList;
import java.util.List;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        post(() -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public void show(Activity activity) {
        shown = true;
        ATAdInfo info = new ATAdInfo(placementId, -1D);
        post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
        post(() -> {
            if (listener != null) listener.onReward(info);
        });
        post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
        });
        post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }

    public boolean isAdReady() {
        return loaded && !shown;
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return new ArrayList<>();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
