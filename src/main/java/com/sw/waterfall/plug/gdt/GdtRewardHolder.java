/*
 * Loads one GDT reward video, with or without a bidding token. It sends the load outcome once to
 * the load listener, and the reward once to the reward listener together with the ad's eCPM. A
 * loadReward overload must run before any callback, because the callbacks read the ad and
 * listeners that it stores.
 */
package com.sw.waterfall.plug.gdt;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.sw.waterfall.listener.HolderRewardListener;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.util.VideoToastUtil;

import java.util.Map;

public class GdtRewardHolder implements RewardVideoADListener {

    private HolderRewardListener rewardListener;
    private LoadListener<Object> loadListener;
    private RewardVideoAD gdtRewardAd;

    public void loadReward(HolderRewardListener rewardListener, Context context, String posId, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;
        gdtRewardAd = new RewardVideoAD(context, posId, this,true);
        gdtRewardAd.loadAD();
    }
    public void loadReward(HolderRewardListener rewardListener, Context context, String posId, String token, LoadListener<Object> loadListener) {
        this.rewardListener = rewardListener;
        this.loadListener = loadListener;
        gdtRewardAd = new RewardVideoAD(context, posId, this,true, token);
        gdtRewardAd.loadAD();
    }

    @Override
    public void onADLoad() {
        // The loaded ad is passed on at most once. Clearing the listener also stops a later
        // onError from reporting a second outcome.
        if (loadListener != null) {
            loadListener.onLoad(gdtRewardAd);
            loadListener = null;
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        // The toast is shown on every show callback.
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (rewardListener != null) {
            // The SDK eCPM is divided by 100 and round-tripped through String, so 1550 gives 15.5.
            // A value of zero or below is sent as null.
            Double ecpm = gdtRewardAd.getECPM() <= 0 ? null : Double.parseDouble(String.valueOf(gdtRewardAd.getECPM()/100.0f));
            rewardListener.onReward(ecpm);
            rewardListener = null;
        }
    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {

    }

    @Override
    public void onError(AdError adError) {
        // A failure is reported only if no load outcome was sent before, and only its message is
        // passed on.
        if (loadListener != null) {
            loadListener.onError(adError.getErrorMsg());
            loadListener = null;
        }
    }
}
