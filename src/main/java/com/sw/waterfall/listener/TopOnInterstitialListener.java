/*
 * Adapts TopOn interstitial callbacks to this library's LoadListener and ShowListener. One
 * constructor serves loading (ad plus loadListener) and the other serves showing (showListener
 * plus adType), so an instance only reports one of the two phases. Each wrapped listener is
 * notified at most once and then cleared, so later SDK callbacks are ignored.
 */
package com.sw.waterfall.listener;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.util.VideoToastUtil;

public class TopOnInterstitialListener implements ATInterstitialExListener {
    /**
     * Only set by the show constructor; cleared after the first close, so onReward fires once.
     */
    private ShowListener showListener;
    private int adType;

    /**
     * Only set by the load constructor; cleared after the first load or load failure.
     */
    private LoadListener<Object> loadListener;
    private ATInterstitial ad;

    public TopOnInterstitialListener(ShowListener showListener, int adType) {
        this.showListener = showListener;
        this.adType = adType;
    }

    public TopOnInterstitialListener(ATInterstitial ad, LoadListener<Object> loadListener) {
        this.ad = ad;
        this.loadListener = loadListener;
    }


    @Override
    public void onInterstitialAdLoaded() {
        if (loadListener != null) {
            // Passes the ad object given to the constructor, not anything from the callback.
            loadListener.onLoad(ad);
            loadListener = null;
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        if (loadListener != null) {
            loadListener.onError(adError.getFullErrorInfo());
            loadListener = null;
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo aTAdInfo) {
        // Only the full screen type shows the reward toast; plain interstitials show none.
        if (adType == AdType.FULLSCREEN) {
            VideoToastUtil.show("看完视频领奖励");
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo aTAdInfo) {
        // The reward is reported on close, with the ecpm taken from the closed ad's info.
        if (showListener != null) {
            showListener.onReward(aTAdInfo.getEcpm());
            showListener = null;
        }
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo aTAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {

    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo aTAdInfo, boolean b) {
    }
}
