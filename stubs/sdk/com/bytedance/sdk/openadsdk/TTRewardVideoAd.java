/* Stand-in for Pangle's TTRewardVideoAd (see TTAdSdk): a show reports show, complete, reward, close. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onAdClose();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Like the real ad, one loaded ad shows once; a second call does nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        String rewardName = adSlot.rewardName == null ? "" : adSlot.rewardName;
        // Unlike the Pangle SDK, no video plays and the activity is ignored: the four callbacks
        // are posted at once, and the reward is always verified with error code 0.
        mainHandler.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        mainHandler.post(() -> {
            if (listener != null) listener.onVideoComplete();
        });
        mainHandler.post(() -> {
            if (listener != null) listener.onRewardVerify(true, adSlot.rewardAmount, rewardName, 0, "");
        });
        mainHandler.post(() -> {
            if (listener != null) listener.onAdClose();
        });
    }
}
