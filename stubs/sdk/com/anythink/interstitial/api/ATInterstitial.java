// Stand-in for the TopOn SDK (com.anythink): an interstitial that loads at once on the main thread; show posts
// show, video start, video end and close. No price is known: the cache list is empty and the shown ad's
// ATAdInfo has ECPM -1 (the "unknown" ecpm of the library's CodeBean).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.ArrayList;
import java.util.List;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        post(() -> {
            loaded = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public void show(Activity activity) {
        shown = true;
        ATAdInfo info = new ATAdInfo(placementId, -1D);
        post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
        });
        post(() -> {
            if (listener != null) listener.onInterstitialAdVideoStart(info);
        });
        post(() -> {
            if (listener != null) listener.onInterstitialAdVideoEnd(info);
        });
        post(() -> {
            if (listener != null) listener.onInterstitialAdClose(info);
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
