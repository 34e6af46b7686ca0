/*
 * Sends HTTP requests through the OkHttpUtils singleton client, either as JSON string bodies or as
 * GET query parameters, and hands responses to the caller's callback asynchronously. A shared Gson
 * instance turns parameter maps into JSON. The encrypt variants first pass that JSON through the
 * AesUtil singleton, so the body sent is its output. One encrypt overload wraps the caller's
 * callback in its own: it retries on failure and parses a successful body into the type fixed by
 * the caller's callback class.
 */
package com.sw.waterfall.util;

import com.google.gson.Gson;
import com.sw.waterfall.callback.HttpCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class OkHttpUtil {

    private static final Gson gson = new Gson();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The HttpCallback is passed straight to execute, so it receives the response without any
     * retry or parsing done here.
     */
    public static void encrypt(String url, Map<String, Object> params, final HttpCallback callback) {
        OkHttpUtils.postString().url(url).content(AesUtil.getInstance().encrypt(gson.toJson(params)))
                .mediaType(JSON)
                .build()
                .execute(callback);
    }

    /**
     * Retries recursively, with each failure calling this again with time - 1. Once time drops
     * below zero, the caller gets onError with a null call and exception and id -1. With time 2
     * that allows at most three attempts (time 2, 1 and 0) before the error is reported.
     */
    public static void encrypt(final String url, final Map<String, Object> params,  final int time, final HttpCallback callback) {
        if (time < 0) {
            callback.onError(null, null, -1);
            return;
        }
        OkHttpUtils.postString().url(url).content(AesUtil.getInstance().encrypt(gson.toJson(params))).mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        encrypt(url, params, time - 1 ,callback);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The target type is the first type argument of the callback class's
                        // direct generic superclass. The callback must therefore be a subclass,
                        // such as an anonymous one, that fixes that argument. The response string
                        // is parsed into that type by JsonUtil.
                        Type type = ((ParameterizedType)callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        callback.onResponse(JsonUtil.toBean(response,type), id);
                    }
                });
    }

    public static void post(String url, Map<String, Object> params, final HttpCallback callback) {
        OkHttpUtils.postString().url(url).content(gson.toJson(params))
                .mediaType(JSON)
                .build()
                .execute(callback);
    }

    /**
     * The library turns params into query parameters; the two get overloads differ only in
     * callback type.
     */
    public static void get(String url, Map<String, String> params, final HttpCallback callback) {
        OkHttpUtils.get().url(url).params(params).build().execute(callback);
    }

    public static void get(String url, Map<String, String> params, final StringCallback callback) {
        OkHttpUtils.get().url(url).params(params).build().execute(callback);
    }

    public static void post(String url, Map<String, Object> params, final StringCallback callback) {
        OkHttpUtils.postString().url(url).content(gson.toJson(params))
                .mediaType(JSON)
                .build()
                .execute(callback);
    }

    /**
     * str is sent unchanged but still labelled as JSON, so the caller must pass text that is
     * already serialised.
     */
    public static void post(String url, String str, final StringCallback callback) {
        OkHttpUtils.postString().url(url).content(str)
                .mediaType(JSON)
                .build()
                .execute(callback);
    }
}
