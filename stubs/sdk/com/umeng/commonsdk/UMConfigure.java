/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk): pre-init and init only record and log;
 * nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appkey, String channel) {
        Log.i(TAG, "preInit appkey=" + appkey + " channel=" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
