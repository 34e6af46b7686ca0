/*
 * Reports ad events to the server. Each method builds a form from the ad type's value, platform
 * "1" and the application id, then posts it with the user's token. Both callbacks are empty, so
 * nothing reaches the caller and errors are dropped.
 */
package com.pritania.model;

import com.pritania.app.BaseApplication;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.plugs.AdvertisementEnum;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 广告顶层model
 */
public class AdvertisementModel {
    public void addAdRecord(AdvertisementEnum ae) {
        //请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(ae.value()));
        params.put("platform", "1");
        params.put("appId", BaseApplication.APP_ID);
        // Fire-and-forget: the call returns at once, and neither a network error nor a non-success
        // result is seen by the caller.
        MyHttpUtil.postWithToken("https://server.example/miniapp/app/addAdRecord", params).execute(new ClassCallBack<Result>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Result response, int id) {

            }
        });
    }

    /**
     * Sends the same three fields as addAdRecord, but to the success endpoint.
     */
    public void addSuccessAdReward(AdvertisementEnum ae) {
        //请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(ae.value()));
        params.put("platform", "1");
        params.put("appId", BaseApplication.APP_ID);
        MyHttpUtil.postWithToken("https://server.example/miniapp/app/addSuccessAdRecord", params).execute(new ClassCallBack<Result>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Result response, int id) {

            }
        });
    }


}
