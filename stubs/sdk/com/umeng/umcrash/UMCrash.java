/* Stand-in for Umeng's crash SDK (com.umeng.umcrash): custom logs go to logcat, nothing is uploaded. */
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    private static final String TAG = "UMCrash";

    public static void generateCustomLog(Throwable e, String type) {
        Log.e(TAG, type, e);
    }
}
