/*
 * Gson shape of an IP lookup reply: a result code, a message, and a body carrying the ip;
 * resultMsg has no getter.
 */
package com.sw.waterfall.model;

public class NetIpBean {
    private int resultCode;
    private String resultMsg;
    private Body resultBody;

    public int getResultCode() {
        return resultCode;
    }

    public Body getResultBody() {
        return resultBody;
    }

    public static class Body {
        private String ip;

        public String getIp() {
            return ip;
        }
    }
}
