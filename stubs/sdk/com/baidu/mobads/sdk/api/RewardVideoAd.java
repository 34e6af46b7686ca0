// Stand-in for the Baidu SDK (com.baidu.mobads.sdk.api): a reward video that loads at once on the main thread;
// show posts show, reward verify, play completion and close. Its bid answers the floor it was given:
// getECPMLevel() is that floor, "" (unknown) without one. Bidding results are only recorded.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;
    private int bidFloor = 0;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;
    private String lastBiddingSuccess;
    private String lastBiddingFail;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void load() {
        post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
        post(listener::onVideoDownloadSuccess);
    }

    public void show() {
        shown = true;
        post(listener::onAdShow);
        post(() -> listener.onRewardVerify(true));
        post(listener::playCompletion);
        post(() -> listener.onAdClose(1f));
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public String getECPMLevel() {
        return bidFloor > 0 ? String.valueOf(bidFloor) : "";
    }

    public void biddingSuccess(String secondPrice) {
        lastBiddingSuccess = secondPrice;
    }

    public void biddingFail(String reason) {
        lastBiddingFail = reason;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }
}
