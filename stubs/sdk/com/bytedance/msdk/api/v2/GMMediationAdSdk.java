// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): initialize marks the config loaded at once
// and then calls the registered config callbacks on the main thread.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();
    private static volatile boolean configLoaded = false;

    /**
     * The context and config are not read here, whereas GroMore initializes from them.
     */
    public static void initialize(Context context, GMAdConfig config) {
        List<GMSettingConfigCallback> pending;
        synchronized (callbacks) {
            configLoaded = true;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (GMSettingConfigCallback callback : pending) {
            main.post(callback::configLoad);
        }
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        synchronized (callbacks) {
            if (!configLoaded) {
                callbacks.add(callback);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(callback::configLoad);
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }
}
