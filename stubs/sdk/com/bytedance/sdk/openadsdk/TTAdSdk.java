/*
 * Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): loads answer on the main thread with
 * success, express ads render a plain placeholder view, reward videos report show, reward and close.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName);
        return getAdManager();
    }

    public static synchronized TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }
}
