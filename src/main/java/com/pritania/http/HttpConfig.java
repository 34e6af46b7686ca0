package com.pritania.http;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.pritania.app.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds the one OkHttpClient of the app and the waterfall library, and hands it to Glide too.
 * When the system property "pritania.server" is set (for example http://127.0.0.1:8765), every
 * request goes to that base instead: scheme, host and port are replaced, path and query kept.
 */
public class HttpConfig {
    public static final String SERVER_PROPERTY = "pritania.server";

    public void initHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            builder.addInterceptor(chain -> {
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            });
        }
        OkHttpClient client = builder.build();
        OkHttpUtils.initClient(client);
        Glide.get(BaseApplication.getAppContext()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
