// Stand-in for the TopOn SDK (com.anythink): info on a filled or shown ad. The stand-in has no network behind
// it, so the firm id is 0 (none) and the ECPM is what the creator passes (-1 when unknown).
package com.anythink.core.api;

public class ATAdInfo {
    private final String topOnPlacementId;
    private final double ecpm;

    public ATAdInfo(String topOnPlacementId, double ecpm) {
        this.topOnPlacementId = topOnPlacementId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    public int getNetworkFirmId() {
        return 0;
    }
}
