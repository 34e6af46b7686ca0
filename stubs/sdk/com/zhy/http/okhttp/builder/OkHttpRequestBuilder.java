/* Stand-in for okhttputils' request builder base (see OkHttpUtils). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Request.Builder request = new Request.Builder();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * A repeated key adds a second header here, whereas okhttputils keeps only the last value for
     * that key.
     */
    public T addHeader(String key, String value) {
        request.addHeader(key, value);
        return (T) this;
    }

    public abstract RequestCall build();
}
