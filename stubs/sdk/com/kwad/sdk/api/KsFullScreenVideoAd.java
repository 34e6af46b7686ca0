// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): show posts play start, play end and dismiss.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsFullScreenVideoAd {
    private final int ecpm;
    private FullScreenVideoAdInteractionListener listener;
    private volatile boolean shown = false;

    KsFullScreenVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Kuaishou SDK, nothing plays and the activity and config are ignored: the three
     * callbacks are posted at once, and no error, skip or click is ever reported.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        post(() -> {
            if (listener != null) listener.onVideoPlayStart();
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

    public interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedVideo();

        void onAdClicked();

        void onPageDismiss();
    }
}
