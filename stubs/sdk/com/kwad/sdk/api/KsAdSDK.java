// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): init always succeeds; one load manager serves all loads.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
