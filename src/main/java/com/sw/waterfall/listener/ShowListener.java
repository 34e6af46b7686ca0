/*
 * Show result callbacks: a reward carrying the ad's ecpm, or error and failure texts.
 */
package com.sw.waterfall.listener;

public interface ShowListener {
    void onReward(Double ecpm);

    void onError(String error);

    void onFail(String error);
}
