/*
 * Queries about the running app: whether this process is the main one, the app's label and its
 * package name.
 */
package com.sw.waterfall.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class AppUtil {

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list cannot be read, the answer defaults to true, so set-up meant for
        // the main process still runs.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // A secondary process carries a suffix such as "pkg:push", which fails this
                // equality.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // getApplicationLabel falls back to the package name when the app has no label.
        return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
