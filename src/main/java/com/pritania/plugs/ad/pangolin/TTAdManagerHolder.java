package com.pritania.plugs.ad.pangolin;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pritania.common.ConfigManager;

/**
 * Initialises the Pangle (穿山甲) SDK once with the app's ad id and hands out its manager.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    /**
     * Hands out the manager; the SDK itself starts in {@link #init}, once the disclaimer is agreed.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        TTAdSdk.init(context, buildConfig(context));
        sInit = true;
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(ConfigManager.getInstance().getAD_ID())
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build();
    }
}
