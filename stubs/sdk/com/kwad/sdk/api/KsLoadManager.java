// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): every load answers on the main thread with one ad. The ad's
// ECPM is the bid price (cents) in the scene's bid response (adBids[0].bidEcpm, else adBids[0].ecpm), 0 (unknown)
// without one.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    KsLoadManager() {
    }

    /**
     * Unlike the Kuaishou SDK, which can answer onError when no ad fills, loads here never fail:
     * each posts its result callback and then its load callback with one ad.
     */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(priceOf(scene)));
        post(() -> listener.onRewardVideoResult(ads));
        post(() -> listener.onRewardVideoAdLoad(ads));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(priceOf(scene)));
        post(() -> listener.onFullScreenVideoResult(ads));
        post(() -> listener.onFullScreenVideoAdLoad(ads));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        List<KsInterstitialAd> ads = Collections.singletonList(new KsInterstitialAd(priceOf(scene)));
        post(() -> listener.onRequestResult(ads.size()));
        post(() -> listener.onInterstitialAdLoad(ads));
    }

    public String getBidRequestToken(KsScene scene) {
        return "ks-token-" + scene.posId;
    }

    /**
     * Example: {"adBids":[{"bidEcpm":0,"ecpm":150.7}]} gives 150, because a bidEcpm of 0 falls
     * back to ecpm and the cast truncates; JSON that fails to parse gives 0.
     */
    private static int priceOf(KsScene scene) {
        if (scene.bidResponse == null || scene.bidResponse.isEmpty()) return 0;
        try {
            JSONArray bids = new JSONObject(scene.bidResponse).optJSONArray("adBids");
            if (bids == null || bids.length() < 1) return 0;
            JSONObject bid = bids.getJSONObject(0);
            double price = bid.optDouble("bidEcpm", 0);
            if (price <= 0) {
                price = bid.optDouble("ecpm", 0);
            }
            return (int) price;
        } catch (JSONException e) {
            return 0;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }
}
