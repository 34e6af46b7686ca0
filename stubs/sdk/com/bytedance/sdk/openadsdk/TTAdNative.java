/* Stand-in for Pangle's TTAdNative (see TTAdSdk): every load succeeds, answered on the main thread. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Pangle SDK, which fetches ads over the network and can call onError, loads here never
 * fail; each load posts its answer to the main thread.
 */
public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        mainHandler.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            int count = Math.max(1, adSlot.adCount);
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeExpressAd(context,
                        adSlot.expressViewAcceptedWidth, adSlot.expressViewAcceptedHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        mainHandler.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            listener.onRewardVideoCached();
        });
    }
}
