/*
 * Routes each ad request to the plug registered for the CodeBean's platform id, so callers never
 * pick a platform themselves. xLoad and load follow one flow and differ only in the callback they
 * report to. Each first rejects a code that AdUtil.isLimit blocks under its flow's config, then a
 * code whose platform has no plug. Otherwise it passes the plug's LoadListener result on to the
 * caller. loadBd and showReward use the same lookup, and bdFailReport sends loss reports for two
 * platforms.
 */
package com.sw.waterfall.manager;

import android.app.Activity;

import com.sw.waterfall.common.Platform;
import com.sw.waterfall.listener.LayerLoader;
import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.listener.XLoader;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.plug.BaiduPlug;
import com.sw.waterfall.plug.BasePlug;
import com.sw.waterfall.plug.GdtPlug;
import com.sw.waterfall.plug.GmPlug;
import com.sw.waterfall.plug.KsPlug;
import com.sw.waterfall.plug.TopOnPlug;
import com.sw.waterfall.plug.gdt.GdtBiddingHelper;
import com.sw.waterfall.plug.ks.KsBiddingHelper;
import com.sw.waterfall.util.AdUtil;
import com.sw.waterfall.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlugFactory {
    /**
     * Filled once in the private constructor and only read afterwards, keyed by Platform ids. Any
     * request for a platform missing here fails with an error.
     */
    private final Map<Integer, BasePlug> plugs = new HashMap<>();

    /**
     * Volatile for the double-checked locking in getPlug.
     */
    private static volatile PlugFactory _instance;

    private PlugFactory() {
        plugs.put(Platform.GDT, GdtPlug.getInstance());
        plugs.put(Platform.KS, KsPlug.getInstance());
        plugs.put(Platform.GM, GmPlug.getInstance());
        plugs.put(Platform.TOPON, TopOnPlug.getInstance());
        plugs.put(Platform.BAIDU, BaiduPlug.getInstance());
    }

    public static PlugFactory getPlug() {
        if (_instance == null) {
            synchronized (PlugFactory.class) {
                if (_instance == null) {
                    _instance = new PlugFactory();
                }
            }
        }
        return _instance;
    }

    public void xLoad(XLoader loader, Activity context, List<CodeBean> list, int index) {
        CodeBean code = list.get(index);
        // The "code limit" text sent for a blocked code is the exact string LogManager.append maps
        // to Status.LIMIT.
        if (AdUtil.isLimit(list, code, ConfigManager.getInstance().getFlow(code.getFlowId()))) {
            loader.onXError(list, index, "code limit");
            return;
        }
        BasePlug plug = plugs.get(code.getPlatform());
        if (plug == null) {
            loader.onXError(list, index, "un support platform");
            return;
        }
        // Plug results reach the loader with the same list and index the request used, so the
        // loader knows which entry answered.
        plug.load(context, list, index, new LoadListener<Object>() {
            @Override
            public void onError(String msg) {
                loader.onXError(list, index, msg);
            }

            @Override
            public void onLoad(Object ad) {
                loader.onXLoad(list, index, ad);
            }
        });
    }

    public void load(LayerLoader loader, Activity context, List<CodeBean> list, int index) {
        CodeBean code = list.get(index);
        if (AdUtil.isLimit(list, code, ConfigManager.getInstance().getFlow(code.getFlowId()))) {
            loader.onLayerError(list, index, "code limit");
            return;
        }
        BasePlug plug = plugs.get(code.getPlatform());
        if (plug == null) {
            loader.onLayerError(list, index, "un support platform");
            return;
        }
        plug.load(context, list, index, new LoadListener<Object>() {
            @Override
            public void onError(String msg) {
                loader.onLayerError(list, index, msg);
            }

            @Override
            public void onLoad(Object ad) {
                loader.onLayerLoad(list, index, ad);
            }
        });
    }

    public void loadBd(LayerLoader loader, Activity context, CodeBean code) {
        // Unlike load, no limit check runs here, and failures are only logged. The loader hears
        // back only on success, through onBdLoad.
        BasePlug plug = plugs.get(code.getPlatform());
        if (plug == null) {
            LogUtil.e(code.getPlatform(), code.getAdType(), "loadBd fail. not support platform");
            return;
        }
        plug.loadBd(context, code, new LoadListener<Object>() {
            @Override
            public void onError(String msg) {
                LogUtil.e(code.getPlatform(), code.getAdType(), "loadBd fail. " + msg);
            }

            @Override
            public void onLoad(Object ad) {
                loader.onBdLoad(code, ad);
            }
        });
    }

    public void showReward(Activity activity, AdCache cache, ShowListener listener) {
        // An ad that AdUtil.isValid rejects fails before the platform lookup, so no plug is asked
        // to show it.
        if (!AdUtil.isValid(cache.getAd())) {
            listener.onError("ad invalid");
        } else {
            BasePlug plug = plugs.get(cache.getCode().getPlatform());
            if (plug == null) {
                listener.onError("un support platform. " + cache.getCode().getPlatform());
            } else {
                plug.show(activity, cache, listener);
            }
        }
    }

    public void bdFailReport(CodeBean code) {
        // Only KS and GDT codes send a loss report, and GDT always uses Reason.LOW. Any other
        // platform does nothing.
        if (code.getPlatform() == Platform.KS) {
            KsBiddingHelper.lossReport(code);
        } else if (code.getPlatform() == Platform.GDT) {
            GdtBiddingHelper.lossReport(code, GdtBiddingHelper.Reason.LOW);
        }
    }
}
