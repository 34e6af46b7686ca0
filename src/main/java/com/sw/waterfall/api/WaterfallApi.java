/*
 * Sets up the library once per app start. It first gives each non-main process its own WebView
 * data directory. Then, only in the main process, it stores the application and config in Global,
 * initialises MMKV, the five plug singletons and the config and log managers. The other static
 * methods set the user id and expose the manager and cache singletons.
 */
package com.sw.waterfall.api;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.sw.waterfall.common.Global;
import com.sw.waterfall.common.WaterfallConfig;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.manager.ConfigManager;
import com.sw.waterfall.manager.LogManager;
import com.sw.waterfall.manager.WaterfallManager;
import com.sw.waterfall.plug.BaiduPlug;
import com.sw.waterfall.plug.GdtPlug;
import com.sw.waterfall.plug.GmPlug;
import com.sw.waterfall.plug.KsPlug;
import com.sw.waterfall.plug.TopOnPlug;
import com.sw.waterfall.util.AppUtil;
import com.tencent.mmkv.MMKV;

public class WaterfallApi {

    public static void init(Application application, WaterfallConfig config) {
        // On Android 9 and later, processes may not share one WebView data directory, and the
        // suffix must be set before that process creates any WebView.
        if (Build.VERSION.SDK_INT >= 28) {
            //非主进程使用独立的 WebView 数据目录
            String processName = Application.getProcessName();
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        boolean isMainProcess = AppUtil.isMainProcess(application);
        // Secondary processes stop here, so Global is never filled in them.
        if (!isMainProcess) {
            return;
        }

        Global.application = application;
        Global.WATERFALL_CONFIG = config;
        MMKV.initialize(application);

        TopOnPlug.getInstance().init(application);
        GmPlug.getInstance().init(application);
        KsPlug.getInstance().init(application);
        GdtPlug.getInstance().init(application);
        BaiduPlug.getInstance().init(application);
        ConfigManager.getInstance().init();
        LogManager.getInstance().init(application);
    }

    /**
     * 设置 userId
     */
    public static void setUserId(Long userId) {
        Global.userId = userId;
    }

    public static WaterfallManager getManager() {
        return WaterfallManager.getInstance();
    }

    public static CacheManager getCache() {
        return CacheManager.getInstance();
    }
}
