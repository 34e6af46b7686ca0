// Stand-in for the GDT SDK (com.qq.e): init keeps the app id; the manager answers the bidding look-ups.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static volatile GDTAdManager manager = new GDTAdManager(null);

    public static void init(Context context, String appId) {
        manager = new GDTAdManager(appId);
    }

    public static GDTAdManager getGDTAdManger() {
        return manager;
    }
}
