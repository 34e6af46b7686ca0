// Stand-in for the Baidu SDK (com.baidu.mobads.sdk.api): an express interstitial that loads at once on the main
// thread; show posts exposed and close. getECPMLevel() is the bid floor it was given, "" (unknown) without one.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;
    private int bidFloor = 0;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void load() {
        post(() -> {
            loaded = true;
            if (listener != null) listener.onADLoaded();
        });
        post(() -> {
            if (listener != null) listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        shown = true;
        post(() -> {
            if (listener != null) listener.onADExposed();
        });
        post(() -> {
            if (listener != null) listener.onAdClose();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public String getECPMLevel() {
        return bidFloor > 0 ? String.valueOf(bidFloor) : "";
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
