/*
 * Static mutable state shared across the library. WaterfallApi.init fills application and
 * WATERFALL_CONFIG, and setUserId sets userId.
 */
package com.sw.waterfall.common;

import android.app.Application;

public class Global {

    public static Application application;

    public static WaterfallConfig WATERFALL_CONFIG;

    public static Long userId;
    public static String imei;
    public static String androidId;
    public static String gaid;
    public static String oaid;
    public static String client_ip;
}
