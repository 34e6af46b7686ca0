// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): show posts play start, reward verify, play end and dismiss.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    private final int ecpm;
    private RewardAdInteractionListener listener;
    private volatile boolean shown = false;

    KsRewardVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Kuaishou SDK, nothing plays and the activity and config are ignored: the reward
     * is verified before play ends, all callbacks are posted at once, and no skip, click or error
     * is reported.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        post(() -> {
            if (listener != null) listener.onVideoPlayStart();
        });
        post(() -> {
            if (listener != null) listener.onRewardVerify();
        });
        post(() -> {
            if (listener != null) listener.onVideoPlayEnd();
        });
        post(() -> {
            if (listener != null) listener.onPageDismiss();
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoSkipToEnd(long playDuration);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
