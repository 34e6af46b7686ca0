/*
 * Loads one GDT unified interstitial, either standard or full screen, with or without a bidding
 * token, and passes its callbacks on to the waterfall. Each load variant stores the listeners,
 * creates the ad, applies the same video options and starts loading. onADReceive or onNoAD then
 * delivers one outcome, and onADClosed delivers the reward with the ad's eCPM. The full flag, set
 * only by the full-screen loads, decides whether opening the ad shows the reward toast.
 */
package com.sw.waterfall.plug.gdt;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.sw.waterfall.listener.HolderRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.util.VideoToastUtil;

import java.util.HashMap;

public class GdtInterstitialHolder implements UnifiedInterstitialADListener {

    private HolderRewardListener rewardListener;
    private LoadListener<Object> loadListener;
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Only loadFullScreen sets this, and nothing resets it. A holder reused after a full-screen
     * load keeps showing the toast.
     */
    private boolean full = false;

    public void load(HolderRewardListener rewardListener, Activity activity, String posId, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;
        interstitialAD = new UnifiedInterstitialAD(activity, posId, this);
        setVideoOption(interstitialAD);
        interstitialAD.loadAD();
    }
    /**
     * The token overloads pass an empty extra map and the token to the SDK constructor.
     */
    public void load(HolderRewardListener rewardListener, Activity activity, String posId, String token, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;

        interstitialAD = new UnifiedInterstitialAD(activity, posId, this, new HashMap<String, String>(), token);
        setVideoOption(interstitialAD);
        interstitialAD.loadAD();
    }

    // 全屏
    public void loadFullScreen(HolderRewardListener rewardListener, Activity activity, String posId, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;

        interstitialAD = new UnifiedInterstitialAD(activity, posId, this);
        setVideoOption(interstitialAD);
        interstitialAD.loadFullScreenAD();
        // The flag is read only in onADOpened, which needs a loaded ad, so setting it after
        // loading starts is enough.
        full = true;
    }
    public void loadFullScreen(HolderRewardListener rewardListener, Activity activity, String posId, String token, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;

        interstitialAD = new UnifiedInterstitialAD(activity, posId, this, new HashMap<String, String>(), token);
        setVideoOption(interstitialAD);
        interstitialAD.loadFullScreenAD();
        full = true;
    }

    private void setVideoOption(UnifiedInterstitialAD interstitialAD) {
        // Video plays with sound in both the ad and its detail page, and the detail page is
        // enabled.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(1)
                .setEnableDetailPage(true)
                .setDetailPageMuted(false)
                .build();
        interstitialAD.setVideoOption(videoOption);
    }

    @Override
    public void onADReceive() {
        // Only the first load callback is passed on. Clearing the listener keeps a later onNoAD
        // from reporting a second outcome.
        if (loadListener != null) {
            loadListener.onLoad(interstitialAD);
            loadListener = null;
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (loadListener != null) {
            // Only the error message is passed on; the error code is dropped.
            loadListener.onError(adError.getErrorMsg());
            loadListener = null;
        }
    }

    @Override
    public void onADOpened() {
        // The reward toast is shown only for full-screen loads.
        if (full) {
            VideoToastUtil.show("看完视频领奖励");
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        // The reward is granted when the ad closes, not when the video completes, and only once.
        if (rewardListener != null) {
            // A non-positive eCPM becomes null. Otherwise it is divided by 100 as a float and
            // round-tripped through String, so 1234 gives "12.34" and then exactly 12.34, without
            // the extra digits that widening the float would add.
            Double ecpm = interstitialAD.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(interstitialAD.getECPM()/100.0f));
            rewardListener.onReward(ecpm);
            rewardListener = null;
        }
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
