/* Stand-in for Umeng share's PlatformConfig (see UMShareAPI): the platform keys are only logged. */
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String appSecret) {
        Log.i(TAG, "WEIXIN appId=" + appId);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.i(TAG, "QQ appId=" + appId);
    }
}
