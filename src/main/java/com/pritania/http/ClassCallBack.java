/*
 * A base callback that turns a JSON response body into its type argument, after checking the body
 * for an expired login.
 */
package com.pritania.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritania.cache.token.SpToken;
import com.sw.basiclib.cache.user.SpUser;
import com.lanrotro.toast.ToastUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class ClassCallBack<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        // The body is read once into a string, so the same text serves both the login check and
        // the Gson parse.
        String string = response.body().string();
        // resultCode -1 means the login has expired: clear the cached user and token
        if (!TextUtils.isEmpty(string) && string.contains("\"resultCode\":-1")) {
            SpUser.clear();
            SpToken.clear();
            ToastUtil.show("登录过期，请重新登录哦~~");
        }
        // Reads T from the direct generic superclass, so the callback must be subclassed with a
        // concrete type. For example, new ClassCallBack<Result<WelfareTypeBean>>(){} yields
        // Result<WelfareTypeBean>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(string, type);
    }
}
