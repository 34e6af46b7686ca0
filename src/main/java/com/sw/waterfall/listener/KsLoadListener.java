/*
 * One object serves KS reward-video, full-screen and interstitial load requests and forwards the
 * result to a LoadListener<Object>. Each ad in the list is passed to onLoad in order. An empty or
 * null list, or an SDK error, becomes onError. The listener is then cleared, so any later callback
 * on the same instance does nothing, and the result-only callbacks are left empty.
 */
package com.sw.waterfall.listener;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class KsLoadListener implements KsLoadManager.RewardVideoAdListener, KsLoadManager.FullScreenVideoAdListener, KsLoadManager.InterstitialAdListener {

    private LoadListener<Object> listener;

    public KsLoadListener(LoadListener<Object> listener) {
        this.listener = listener;
    }

    /**
     * This one method satisfies the onError of all three SDK interfaces, because they share the
     * same signature.
     */
    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.onError(msg);
            listener = null;
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        if (listener == null) return;

        if (list == null || list.size() < 1) {
            listener.onError("load fail");
            listener = null;
            return;
        }

        // Several ads mean several onLoad calls on the same listener, e.g. a list of two gives two
        // calls, before the listener is cleared.
        for (KsFullScreenVideoAd ad : list) {
            listener.onLoad(ad);
        }

        listener = null;
    }

    @Override
    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        if (listener == null) return;

        if (list == null || list.size() < 1) {
            listener.onError("load fail");
            listener = null;
            return;
        }

        for (KsRewardVideoAd ad : list) {
            listener.onLoad(ad);
        }

        listener = null;
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {

    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        if (listener == null) return;

        if (list == null || list.size() < 1) {
            listener.onError("load fail");
            listener = null;
            return;
        }

        for (KsInterstitialAd ad : list) {
            listener.onLoad(ad);
        }

        listener = null;
    }
}
