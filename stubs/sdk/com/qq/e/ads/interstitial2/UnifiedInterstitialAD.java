// Stand-in for the GDT SDK (com.qq.e): a video interstitial (pattern type 2) that loads at once on the main thread;
// show posts opened, exposure, video start/complete (to a media listener, if set) and closed. The ADRewardListener
// is kept but not called: no slot of the stand-in is set up as a rewarded one. getECPM() is the "price" (cents) of
// the server-bidding token it was built with, 0 (unknown) without one.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.listeners.ADRewardListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UnifiedInterstitialAD {
    private static final int PATTERN_VIDEO = 2;

    private final UnifiedInterstitialADListener listener;
    private final int ecpm;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
        this.ecpm = 0;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        this.listener = listener;
        this.ecpm = priceOf(token);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        postLoad();
    }

    public void loadFullScreenAD() {
        postLoad();
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardListener(ADRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void show(Activity activity) {
        postShow();
    }

    public void showFullScreenAD(Activity activity) {
        postShow();
    }

    public int getAdPatternType() {
        return PATTERN_VIDEO;
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    private void postLoad() {
        post(() -> {
            loaded = true;
            listener.onADReceive();
        });
        post(listener::onVideoCached);
        post(listener::onRenderSuccess);
    }

    private void postShow() {
        shown = true;
        post(listener::onADOpened);
        post(listener::onADExposure);
        post(() -> {
            if (mediaListener != null) mediaListener.onVideoStart();
        });
        post(() -> {
            if (mediaListener != null) mediaListener.onVideoComplete();
        });
        post(listener::onADClosed);
    }

    private static int priceOf(String token) {
        if (token == null || token.isEmpty()) return 0;
        try {
            return (int) new JSONObject(token).optDouble("price", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
