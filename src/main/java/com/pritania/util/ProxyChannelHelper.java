package com.pritania.util;

/**
 * The distribution channel ("proxy") id sent with every request. "1" is the app's own channel;
 * the proxy channel is closed by switching to it.
 */
public class ProxyChannelHelper {
    private static final String PROXY_ID = "proxy_id";
    private static final String CHANNEL_PROXY_ID = "2";

    public static String getProxyId() {
        return (String) SPUtils.get(PROXY_ID, CHANNEL_PROXY_ID);
    }

    public static void closeProxyChannel() {
        SPUtils.put(PROXY_ID, "1");
    }
}
