// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): price info of a shown ad.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String preEcpm;

    public GMAdEcpmInfo(String preEcpm) {
        this.preEcpm = preEcpm;
    }

    public String getPreEcpm() {
        return preEcpm;
    }
}
