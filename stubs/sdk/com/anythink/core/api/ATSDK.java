// Stand-in for the TopOn SDK (com.anythink): init always succeeds; the device info it reports holds the one id
// it can read here, the Android id (OAID, GAID and IMEI stay unknown).
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class ATSDK {

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("AndroidID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (JSONException e) {
            // put only fails on a non-finite number
        }
        String json = info.toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.deviceInfo(json));
    }
}
