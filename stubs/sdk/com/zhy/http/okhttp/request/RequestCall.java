/*
 * Stand-in for okhttputils' RequestCall (see OkHttpUtils): runs the request on okhttp's threads,
 * parses the body there, then calls onResponse or onError on the main thread. A non-2xx answer
 * is an error.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + r.code());
                    }
                    Object result = callback.parseNetworkResponse(r, 0);
                    utils.post(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    utils.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
