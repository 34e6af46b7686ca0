/*
 * Stand-in for Tencent X5/TBS (com.tencent.smtt.sdk): no X5 core is ever present, so the app runs
 * on the system WebView; the settings are kept, the init reports "no X5 core".
 */
package com.tencent.smtt.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> tbsSettings = new HashMap<>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * The settings are kept but nothing here reads them, while TBS applies them to its core.
     */
    public static synchronized void initTbsSettings(Map<String, Object> settings) {
        tbsSettings.putAll(settings);
    }

    /**
     * The context is ignored and no core is downloaded or installed, unlike TBS.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(callback::onCoreInitFinished);
            handler.post(() -> callback.onViewInitFinished(false));
        }
    }
}
