/*
 * Sorts the device's connection into the constants below and fetches the client's public IP from a
 * remote endpoint. getNetworkState checks for an active available network first, then wifi, then
 * the cellular radio type. getClientIp answers through NetCallback and passes null for every kind
 * of failure, so callers only need one null check.
 */
package com.sw.waterfall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.sw.waterfall.callback.HttpCallback;
import com.sw.waterfall.callback.NetCallback;
import com.sw.waterfall.model.NetIpBean;

import java.util.HashMap;

import okhttp3.Call;

public class NetworkUtil {

    //以太网
    public static final int NETWORK_ETHERNET = 1;
    //wifi
    public static final int NETWORK_WIFI = 2;
    //未知网络
    public static final int NETWORK_OTHER = 3;
    //GPRS
    public static final int NETWORK_2G = 4;
    //3G
    public static final int NETWORK_3G = 5;
    //4G
    public static final int NETWORK_4G = 6;
    //5G
    public static final int NETWORK_5G = 7;

    /**
     * Returns one of the constants above. No active or available network reads as NETWORK_OTHER,
     * the same as an unknown type. NETWORK_ETHERNET is never returned here.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or TelephonyManager falls back to NETWORK_OTHER instead of
        // failing.
        if (manager == null) {
            return NETWORK_OTHER;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return NETWORK_OTHER;
        }

        // Wifi is preferred over cellular whenever both exist, and a wifi link that is still
        // CONNECTING already counts as wifi.
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null) {
            NetworkInfo.State state = wifiNetInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }

        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (teleManager == null) {
            return NETWORK_OTHER;
        }

        // Each radio type listed maps to one generation, e.g. HSPA gives NETWORK_3G and EDGE gives
        // NETWORK_2G; any type not listed, including an unknown type, gives NETWORK_OTHER.
        switch (teleManager.getNetworkType()) {
            //4G网络
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19: // LTE_CA, hidden in the SDK
                return NETWORK_4G;

            //3G网络
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;

            //2G网络
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;

            //5G网络
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;

            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * Asynchronous. The callback gets the IP text only when the reply parsed, its result code is 1
     * and its body holds a non-empty ip. Network errors, other codes, a missing body and
     * exceptions thrown during the check all give null.
     */
    public static void getClientIp(NetCallback callback) {
        OkHttpUtil.get("https://api.waterfall.example/miniapp/config/getIP", new HashMap<>(), new HttpCallback<NetIpBean>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                callback.call(null);
            }

            @Override
            public void onResponse(NetIpBean response, int i) {
                try {
                    if (response == null || response.getResultCode() != 1 || response.getResultBody() == null
                            || TextUtils.isEmpty(response.getResultBody().getIp())) {
                        callback.call(null);
                        return;
                    }
                    callback.call(response.getResultBody().getIp());
                } catch (Exception e) {
                    Log.e("waterfall", "getNetIp", e);
                    callback.call(null);
                }
            }
        });
    }
}
