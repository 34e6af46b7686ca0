/*
 * Builds OkHttpUtils requests for the app's server: JSON POSTs with or without a token header, and
 * plain GETs. Each helper returns an unsent RequestCall, which callers start with execute and a
 * callback such as ClassCallBack.
 */
package com.pritania.http;

import com.google.gson.Gson;
import com.pritania.cache.token.SpToken;
import com.pritania.util.ProxyChannelHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.MediaType;

public class MyHttpUtil {
    public static RequestCall post(String url, Map<String, String> paramsMap) {
        // Any url not starting with http gets the base address prefix, so both HttpAPI's relative
        // paths and its absolute ones work here.
        if (!url.startsWith("http")) {
            url = "https://api.example/miniapp/" + url;
        }
        // proxyId is written into the caller's own map, so the map must be mutable and the caller
        // sees the change. An existing proxyId key is overwritten.
        paramsMap.put("proxyId", ProxyChannelHelper.getProxyId());
        return OkHttpUtils.postString()
                .url(url)
                .content(new Gson().toJson(paramsMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build();
    }


    public static RequestCall postWithToken(String url, Map<String, String> paramsMap) {
        if (!url.startsWith("http")) {
            url = "https://api.example/miniapp/" + url;
        }
        paramsMap.put("proxyId", ProxyChannelHelper.getProxyId());
        // Same as post, plus a token header taken from SpToken.
        return OkHttpUtils.postString()
                .url(url)
                .content(new Gson().toJson(paramsMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("token", SpToken.getToken())
                .build();
    }

    public static RequestCall get(String url) {
        // Adds no base prefix and no proxyId, so url must be absolute.
        return OkHttpUtils.get().url(url).build();
    }
}
