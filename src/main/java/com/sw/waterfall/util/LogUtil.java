/*
 * Writes each message to the Android log under the tag "waterfall", prefixed with platform and ad
 * type, and also to LogManager's local store. The second overload adds bidding and status only to
 * the Android line; status must not be null.
 */
package com.sw.waterfall.util;

import android.util.Log;

import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.manager.LogManager;

public class LogUtil {
    public static void e(int platform, int adType, String msg) {
        Log.e("waterfall", String.format("platform:%d, adType:%d. %s", platform, adType, msg));
        LogManager.getInstance().saveLocalLog(platform, adType, msg);
    }

    public static void e(int platform, int adType, int bidding, CodeStatus status, String msg) {
        Log.e("waterfall", String.format("platform:%d, adType:%d, bd:%d, status:%s. %s",
                platform, adType, bidding, status.name(), msg));
        LogManager.getInstance().saveLocalLog(platform, adType, msg);
    }
}
