/*
 * Error logging behind a switch; it logs with tag KLog until init replaces both.
 */
package com.pritania.util.log;

import android.util.Log;

public class KLog {
    private static boolean showLog = true;
    private static String tag = "KLog";

    public static void init(boolean isShowLog, String logTag) {
        showLog = isShowLog;
        tag = logTag;
    }

    public static void e(String msg) {
        if (showLog) {
            Log.e(tag, msg);
        }
    }
}
