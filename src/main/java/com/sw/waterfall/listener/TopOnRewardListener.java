/*
 * Adapts TopOn reward video callbacks, including repeat plays, to LoadListener and ShowListener.
 * The load constructor reports the first load result once, then clears its listener. The show
 * constructor reports each reward with the ad's ecpm and the first play failure, after which the
 * show listener is cleared. A toast is shown whenever a play or a repeat play starts.
 */
package com.sw.waterfall.listener;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.sw.waterfall.util.VideoToastUtil;

public class TopOnRewardListener implements ATRewardVideoExListener {
    /**
     * Set by the load constructor; nulled after the first load result.
     */
    private LoadListener<Object> loadListener;
    private ShowListener showListener;
    private ATRewardVideoAd ad;

    public TopOnRewardListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public TopOnRewardListener(ATRewardVideoAd ad, LoadListener<Object> loadListener) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onRewardedVideoAdAgainPlayStart(ATAdInfo aTAdInfo) {
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onRewardedVideoAdAgainPlayEnd(ATAdInfo aTAdInfo) {

    }

    @Override
    public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo aTAdInfo) {
        // A repeat play failure is reported like a normal play failure; later callbacks then find
        // showListener null.
        if (showListener != null) {
            showListener.onFail(adError.getFullErrorInfo());
            showListener = null;
        }
    }

    @Override
    public void onRewardedVideoAdAgainPlayClicked(ATAdInfo aTAdInfo) {

    }

    @Override
    public void onAgainReward(ATAdInfo aTAdInfo) {
        // Unlike failures, rewards keep showListener, so each reward callback, first play or
        // repeat play, reports its ecpm.
        if (showListener != null) {
            showListener.onReward(aTAdInfo.getEcpm());
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (loadListener != null) {
            loadListener.onLoad(ad);
            loadListener = null;
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // A load failure is passed to both listeners, but only the one set by the constructor used
        // is non-null.
        if (showListener != null) {
            showListener.onFail(adError.getFullErrorInfo());
            showListener = null;
        }
        if (loadListener != null) {
            loadListener.onError(adError.getFullErrorInfo());
            loadListener = null;
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo aTAdInfo) {
        VideoToastUtil.show("看完视频领奖励");
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo aTAdInfo) {
        if (showListener != null) {
            showListener.onFail(adError.getFullErrorInfo());
            showListener = null;
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo aTAdInfo) {

    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo aTAdInfo) {

    }

    /**
     * Same as onAgainReward: the listener is kept, so a failure after a reward can still be
     * reported.
     */
    @Override
    public void onReward(ATAdInfo aTAdInfo) {
        if (showListener != null) {
            showListener.onReward(aTAdInfo.getEcpm());
        }
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo aTAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {

    }

    @Override
    public void onDeeplinkCallback(ATAdInfo aTAdInfo, boolean b) {

    }
}
