// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): show posts ad show, play start, play end, closed and dismiss.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsInterstitialAd {
    private final int ecpm;
    private AdInteractionListener listener;

    KsInterstitialAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Kuaishou SDK, nothing is shown and the activity and config are ignored; each call
     * posts the five callbacks at once, with no click, skip or error.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        post(() -> {
            if (listener != null) listener.onAdShow();
        });
        post(() -> {
            if (listener != null) listener.onVideoPlayStart();
        });
        post(() -> {
            if (listener != null) listener.onVideoPlayEnd();
        });
        post(() -> {
            if (listener != null) listener.onAdClosed();
        });
        post(() -> {
            if (listener != null) listener.onPageDismiss();
        });
    }

    public int getECPM() {
        return ecpm;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onSkippedAd();
    }
}
