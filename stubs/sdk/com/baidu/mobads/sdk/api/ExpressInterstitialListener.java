// Stand-in for the Baidu SDK (com.baidu.mobads.sdk.api): express interstitial load and show events.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdFailed(int errCode, String errMsg);

    void onADExposed();

    void onADExposureFailed();

    void onNoAd(int errCode, String errMsg);

    void onAdClick();

    void onAdClose();

    void onLpClosed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
