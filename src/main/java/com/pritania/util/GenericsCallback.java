/*
 * Callback for the okhttp wrapper: it reads the response body as a string and hands it to
 * JsonGenericsSerializator, with the class taken from the subclass's type argument.
 */
package com.pritania.util;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * Parses the body into the subclass's type argument, as in new GenericsCallback<Foo>(...) {}.
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Works only when the instance's class directly extends GenericsCallback with a concrete
        // class as T; a raw or generic subclass makes this cast fail.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return serializator.transform(response.body().string(), entityClass);
    }
}
