/*
 * Holds four device identifier strings, each null until its setter runs. The accessor names keep
 * the capitalised field spelling.
 */
package com.sw.waterfall.model;

public class DeviceInfo {
    private String IMEI, OAID, GAID, AndroidID;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String value) {
        this.IMEI = value;
    }

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String value) {
        this.OAID = value;
    }

    public String getGAID() {
        return GAID;
    }

    public void setGAID(String value) {
        this.GAID = value;
    }

    public String getAndroidID() { return AndroidID; }

    public void setAndroidID(String value) { this.AndroidID = value; }
}
