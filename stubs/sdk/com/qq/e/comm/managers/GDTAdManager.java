// Stand-in for the GDT SDK (com.qq.e): gives the buyer id of this app and the SDK info of a slot for
// server-side bidding.
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdManager {
    private final String appId;

    GDTAdManager(String appId) {
        this.appId = appId;
    }

    public String getBuyerId(Map<String, Object> params) {
        return "gdt-buyer-" + appId;
    }

    public String getSDKInfo(String posId) {
        return "gdt-sdk-info-" + posId;
    }
}
