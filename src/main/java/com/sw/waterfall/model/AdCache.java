/*
 * Holds one loaded ad with the ad unit it came from, a flag for the x layer and a counter.
 * GdtPlug.show reads both the ad and its unit, and BaiduPlug.show reads the ad.
 */
package com.sw.waterfall.model;

public class AdCache {
    private Object ad; //广告对象
    private CodeBean code; //广告位
    private boolean x;   //广告对象是否来自x层
    /**
     * Starts at zero, and only the setter changes it.
     */
    private int times = 0;

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public CodeBean getCode() {
        return code;
    }

    public void setCode(CodeBean code) {
        this.code = code;
    }

    public boolean isX() {
        return x;
    }

    public void setX(boolean x) {
        this.x = x;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
