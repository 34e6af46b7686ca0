/*
 * Loads Pangle ads through the SDK manager that TTAdManagerHolder hands out, and shows them in
 * four ways. Feed ads are rendered ahead of use, an insert ad goes into a Dialog, a reward video
 * plays over the activity, and a screen-wide banner goes into a given container. Each flow builds
 * an AdSlot, requests ads, attaches a listener and renders or waits for caching. The show happens
 * in that callback, where AdvertisementModel gets a show record, or a reward record for a verified
 * video. The only state the singleton holds is the current banner, which each new banner replaces.
 */
package com.pritania.plugs.ad.pangolin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanrotro.toast.ToastUtil;
import com.pritania.common.ConfigManager;
import com.pritania.model.AdvertisementModel;
import com.pritania.plugs.AdvertisementEnum;
import com.pritania.plugs.CallBack;

import java.util.List;

/**
 * 穿山甲 (Pangle) ads: feed preload, insert, reward video and banner. Shows and rewards are
 * reported to the server through AdvertisementModel.
 */
public class PangolinPlug {
    private static final String TAG = "PangolinPlug";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PangolinPlug _instance = null;

    // The banner on screen; a new banner destroys it.
    private TTNativeExpressAd bannerAd;

    private PangolinPlug() {
    }

    /**
     * The first check skips the lock once the instance exists. The second, inside the lock, stops
     * two threads that both saw null from each making one.
     */
    public static PangolinPlug getInstance() {
        if (_instance == null) {
            synchronized (PangolinPlug.class) {
                if (_instance == null) {
                    _instance = new PangolinPlug();
                }
            }
        }
        return _instance;
    }

    /**
     * 加载信息流广告: loads and renders one feed ad of the given size in dp (0 = any) ahead of use.
     */
    public void loadInfoFlowAd(Context context, int expressViewWidth, int expressViewHeight) {
        // The feed ad code comes from ConfigManager; showInsertAd uses the same code.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigManager.getInstance().getInfoFlow())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        // The application context keeps this loader from holding on to the caller's activity.
        TTAdManagerHolder.get().createAdNative(context.getApplicationContext())
                .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.w(TAG, "info flow load failed: " + code + " " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // These ads are only rendered: no listener is attached and no reference is
                        // kept in this class.
                        for (TTNativeExpressAd ad : ads) {
                            ad.render();
                        }
                    }
                });
    }

    /**
     * 插屏: one express ad from the feed slot, shown in a dialog over the activity once rendered.
     */
    public void showInsertAd(Activity activity) {
        // The insert ad comes from the feed slot at a fixed size of 300 by 300 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigManager.getInstance().getInfoFlow())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .build();
        TTAdManagerHolder.get().createAdNative(activity)
                .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.w(TAG, "insert load failed: " + code + " " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            return;
                        }
                        TTNativeExpressAd ad = ads.get(0);
                        // The listener is set before render is called, so onRenderSuccess receives
                        // the finished view.
                        ad.setExpressInteractionListener(new ExpressListener() {
                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // Rendering is asynchronous and the activity may close meanwhile.
                                // In that case the ad is destroyed instead of opening a Dialog on
                                // a finished window.
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    ad.destroy();
                                    return;
                                }
                                // A view can have only one parent, and setContentView would throw
                                // if it still had one.
                                detach(view);
                                Dialog dialog = new Dialog(activity);
                                dialog.setContentView(view);
                                dialog.setCanceledOnTouchOutside(true);
                                // The ad lives as long as the dialog: any dismissal, including a
                                // touch outside, destroys it.
                                dialog.setOnDismissListener(d -> ad.destroy());
                                dialog.show();
                                // The show is recorded only after dialog.show, so a render that
                                // lands on a finished activity records nothing.
                                new AdvertisementModel().addAdRecord(AdvertisementEnum.INSERT);
                            }
                        });
                        ad.render();
                    }
                });
    }

    /**
     * 激励视频: loads the reward video of codeId and shows it once cached; back.call(null) runs
     * on the main thread when the reward is verified.
     */
    public void showRewardAd(Activity activity, String codeId, CallBack back) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("积分")
                .setRewardAmount(1)
                .build();
        TTAdManagerHolder.get().createAdNative(activity)
                .loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    // Holds the ad between the load and cache callbacks, because the video is
                    // shown only once it is cached.
                    private TTRewardVideoAd rewardVideoAd;

                    @Override
                    public void onError(int code, String message) {
                        Log.w(TAG, "reward video load failed: " + code + " " + message);
                        ToastUtil.show("广告加载失败，请稍后再试");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        rewardVideoAd = ad;
                    }

                    @Override
                    public void onRewardVideoCached() {
                        // Nothing shows if no ad was delivered by the load callback or if the
                        // activity has gone.
                        if (rewardVideoAd == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                new AdvertisementModel().addAdRecord(AdvertisementEnum.REWARD_VIDEO);
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                                       int errorCode, String errorMsg) {
                                // An unverified reward records nothing and does not call back.
                                if (!rewardVerify) {
                                    return;
                                }
                                // The reward record is sent before the caller's callback runs.
                                new AdvertisementModel().addSuccessAdReward(AdvertisementEnum.REWARD_VIDEO);
                                if (back != null) {
                                    back.call(null);
                                }
                            }

                            @Override
                            public void onAdClose() {
                            }
                        });
                        rewardVideoAd.showRewardVideoAd(activity);
                        // Cleared after showing, so a repeated cache callback cannot show the same
                        // ad twice.
                        rewardVideoAd = null;
                    }
                });
    }

    /**
     * Banner: one express ad of codeId, as wide as the screen, put into adContainer once rendered.
     */
    public void showBannerAd(Context context, String codeId, FrameLayout adContainer) {
        // widthPixels divided by density gives the screen width in dp; for example, 1080 px at
        // density 3 gives 360 dp. A height of 0 leaves the height open.
        float density = context.getResources().getDisplayMetrics().density;
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / density;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, 0)
                .build();
        TTAdManagerHolder.get().createAdNative(context)
                .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.w(TAG, "banner load failed: " + code + " " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            return;
                        }
                        TTNativeExpressAd ad = ads.get(0);
                        ad.setExpressInteractionListener(new ExpressListener() {
                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // The previous banner is destroyed before the new one replaces it.
                                // The identity check stops a second render of the same ad from
                                // destroying that ad.
                                if (bannerAd != null && bannerAd != ad) {
                                    bannerAd.destroy();
                                }
                                bannerAd = ad;
                                detach(view);
                                // Clearing first leaves only the latest banner in the container.
                                adContainer.removeAllViews();
                                adContainer.addView(view);
                                new AdvertisementModel().addAdRecord(AdvertisementEnum.BANNER);
                            }
                        });
                        ad.render();
                    }
                });
    }

    /**
     * Removes the view from its current parent, if it has one, so it can be added somewhere else.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Express ad listener where only onRenderSuccess matters.
     */
    private abstract static class ExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        /**
         * Clicks and SDK show events are ignored here; the show records are made in
         * onRenderSuccess.
         */
        @Override
        public void onAdClicked(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        /**
         * A failed render is only logged, so neither the dialog nor the banner appears.
         */
        @Override
        public void onRenderFail(View view, String msg, int code) {
            Log.w(TAG, "render failed: " + code + " " + msg);
        }
    }
}
