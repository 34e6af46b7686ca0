/*
 * Downloads the ad flow config for the app id, decrypts and parses it into AdFlow objects indexed
 * by id, then starts WaterfallManager.fillX and saves the JSON to MMKV. When every download
 * attempt fails, the JSON saved by the last successful parse is used instead. The getters give
 * per-flow settings to CacheManager and WaterfallManager, falling back to defaults when a flow or
 * field is missing. No flow is available until init() has run and a config has been parsed.
 */
package com.sw.waterfall.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.Const;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.model.AdFlow;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.util.AesUtil;
import com.sw.waterfall.util.JsonUtil;
import com.sw.waterfall.util.ObjectUtil;
import com.sw.waterfall.util.OkHttpUtil;
import com.tencent.mmkv.MMKV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ConfigManager {
    private static volatile ConfigManager _instance;
    /**
     * Null until a config parses; getFlows returns it as is.
     */
    private List<AdFlow> flows;
    /**
     * initConfig only adds entries and never clears this map.
     */
    private final Map<Long, AdFlow> flowMap = new HashMap<>();


    public static ConfigManager getInstance() {
        if (_instance == null) {
            synchronized (ConfigManager.class) {
                if (_instance == null) {
                    _instance = new ConfigManager();
                }
            }
        }
        return _instance;
    }

    public void init() {
        getConfig(String.valueOf(Global.WATERFALL_CONFIG.getAppId()), 0);
    }

    /**
     * On error, an empty body or a failed decrypt the download is retried. Up to four requests are
     * made; when the fourth fails too, the saved config is used.
     */
    private void getConfig(final String appId, final int times) {
        String url = String.format("https://www.waterfall-config.example/static/flow/%s.json", appId);
        OkHttpUtil.get(url, new HashMap<>(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("waterfall", "get config error");
                // times is 0 on the first request; failures at 0, 1 and 2 retry, and a failure at
                // 3 falls back to the saved config.
                if (times > 2) {
                    initCacheConfig();
                } else {
                    getConfig(appId, times + 1);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    // An empty body or a failed decrypt takes the same retry path, with null call
                    // and exception.
                    onError(null, null, id);
                    return;
                }
                String json = AesUtil.getInstance().decrypt(response);
                if (TextUtils.isEmpty(json)) {
                    Log.e("waterfall", "decrypt config fail.");
                    onError(null, null, id);
                    return;
                }
                initConfig(json);
            }
        });
    }

    private void initCacheConfig() {
        MMKV kv = MMKV.mmkvWithID("waterfall");
        String json = kv.decodeString("flow:config", "");
        // With no saved config nothing is loaded and flowMap stays empty.
        if (TextUtils.isEmpty(json)) return;
        initConfig(json);
    }

    private void initConfig(String json) {
        flows = JsonUtil.toBean(json, new TypeToken<List<AdFlow>>() {
        }.getType());
        if (flows == null) {
            Log.e("waterfall", "parse config fail");
            return;
        }
        // Each flow takes its platform and ad type from its last X code. A flow without X codes has
        // nothing to load from and is left out of the map.
        for (AdFlow flow : flows) {
            List<CodeBean> xList = flow.getX();
            if (xList == null || xList.size() < 1) continue;
            CodeBean lastCode = xList.get(xList.size() - 1);
            flow.setPlatform(lastCode.getPlatform());
            flow.setAdType(lastCode.getAdType());
            flowMap.put(flow.getId(), flow);
        }
        // fillX runs before the JSON is saved; a body that fails to parse is never saved, so the
        // fallback keeps the last parsed config.
        WaterfallManager.getInstance().fillX();
        MMKV kv = MMKV.mmkvWithID("waterfall");
        kv.encode("flow:config", json);
    }

    public List<AdFlow> getFlows() {
        return flows;
    }

    public AdFlow getFlow(long flowId) {
        return flowMap.get(flowId);
    }

    public Map<Long, AdFlow> getFlowMap() {
        return flowMap;
    }

    /**
     * Cache limit per flow, Const.DEFAULT_CACHE_COUNT when the flow or its cacheCount is missing;
     * used by fillCache and isFilled.
     */
    public Integer getLimitCount(Long flowId) {
        AdFlow flow = getFlow(flowId);
        if (flow == null) return Const.DEFAULT_CACHE_COUNT;
        if (flow.getCacheCount() != null) return flow.getCacheCount();
        return Const.DEFAULT_CACHE_COUNT;
    }

    /**
     * Layer of the last X code, the fallback layer for calFillLayer; null for an unknown flow.
     */
    public String getLastLayer(long flowId) {
        AdFlow flow = getFlow(flowId);
        if (flow == null) return null;
        List<CodeBean> list = flow.getX();
        if (list.size() < 1) return null;
        return list.get(list.size() - 1).getLayer();
    }


    /**
     * Codes of one layer through ObjectUtil.copy; null, with a log line, for an unknown flow, no
     * layer map or an empty layer.
     */
    public List<CodeBean> getLayerCode(long flowId, String layer) {
        AdFlow flow = getFlow(flowId);
        if (flow == null) {
            Log.e("waterfall", "fillLayer fail. adFlow null. layer:" + layer);
            return null;
        }
        Map<String, List<CodeBean>> layerMap = flow.getLayer();
        if (layerMap == null) {
            Log.e("waterfall", "fillLayer fail. layers null. layer:" + layer);
            return null;
        }
        List<CodeBean> codeBeanList = ObjectUtil.copy(layerMap.get(layer));
        if (codeBeanList.size() < 1) {
            Log.e("waterfall", "fillLayer fail. layer null. layer:" + layer);
            return null;
        }
        return codeBeanList;
    }

    /**
     * An ad is demoted by moveUnUseCache once its use count exceeds this; 8 when the flow or its
     * useLimit is missing.
     */
    int getUseLimit(long flowId) {
        AdFlow flow = getFlow(flowId);
        if (flow == null) return 8;
        if (flow.getUseLimit() != null) return flow.getUseLimit();
        return 8;
    }

    // applies the flow's coefficient for full screen (2) and interstitial (6) ads
    double calEcpm(CodeBean code) {
        if (code.getAdType() == AdType.FULLSCREEN) {
            AdFlow flow = getFlow(code.getFlowId());
            if (flow != null && flow.getFullCoef() != null) {
                // A full screen ecpm of 10 with coefficient 1.5 becomes 15; with no flow or
                // coefficient the ecpm is returned unchanged.
                return code.getEcpm() * flow.getFullCoef();
            }
        } else if (code.getAdType() == AdType.INTERSTITIAL) {
            AdFlow flow = getFlow(code.getFlowId());
            if (flow != null && flow.getInsertCoef() != null) {
                return code.getEcpm() * flow.getInsertCoef();
            }
        }
        return code.getEcpm();
    }
}
