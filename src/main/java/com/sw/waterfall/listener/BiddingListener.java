package com.sw.waterfall.listener;

/**
 * onLoad passes the ad as an Object, so receivers must cast it.
 */
public interface BiddingListener {

    void onLoad(Object ad);

    void onFail(String msg);
}
