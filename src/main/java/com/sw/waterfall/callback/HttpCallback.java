/*
 * Turns a response body into T by reading it as text and passing it to JsonUtil with the type
 * taken from the subclass's generic declaration.
 */
package com.sw.waterfall.callback;

import com.sw.waterfall.util.JsonUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallback<T> extends Callback<T> {

    @Override
    public final T parseNetworkResponse(Response response, int id) throws Exception {
        String json = response.body().string();
        // Expects the runtime class to extend HttpCallback with a concrete argument, e.g. new
        // HttpCallback<Foo>(){}, so the first type argument is the target type.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        Type type = actualTypeArguments[0];
        return JsonUtil.toBean(json, type);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(T response, int id) {
    }
}
