// Stand-in for the GDT SDK (com.qq.e): a reward video that loads at once on the main thread; show posts show,
// expose, reward, video complete and close. getECPM() is the "price" (cents) of the server-bidding token it
// was built with, 0 (unknown) without one.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final int ecpm;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
        this.ecpm = 0;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.listener = listener;
        this.ecpm = priceOf(token);
    }

    public void loadAD() {
        post(() -> {
            loaded = true;
            listener.onADLoad();
        });
        post(listener::onVideoCached);
    }

    public void showAD(Activity activity) {
        shown = true;
        post(listener::onADShow);
        post(listener::onADExpose);
        post(() -> listener.onReward(new HashMap<>()));
        post(listener::onVideoComplete);
        post(listener::onADClose);
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded && !shown;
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
