/*
 * Holds the configuration of one ad flow: ad units grouped by layer name plus a separate x list,
 * three miss thresholds and an interval, cache and use limits, platform and ad type, and two
 * bidding coefficients. Fields with initializers keep those defaults until a setter overwrites
 * them. The other fields start at zero, or at null for the boxed and collection fields.
 */
package com.sw.waterfall.model;

import com.sw.waterfall.common.Const;

import java.util.List;
import java.util.Map;

//广告流程==>广告板块==>广告位
public class AdFlow {
    private long id;
    /**
     * Keys are layer names and each value lists that layer's CodeBean units; the map is null until
     * setLayer runs.
     */
    private Map<String, List<CodeBean>> layer;
    private List<CodeBean> x;
    /**
     * The three defaults are 300000, 3600000 (60 * 60 * 1000) and 86400000 (24 * 60 * 60 * 1000).
     * The products are computed in int before widening to long, so a larger product written the
     * same way could overflow before the widening.
     */
    private long miss3 = 300000;
    private long miss4 = 60 * 60 * 1000;
    private long miss5 = 24 * 60 * 60 * 1000;
    private long interval = 3000;
    /**
     * Defaults to Const.DEFAULT_CACHE_COUNT, but because the field is an Integer,
     * setCacheCount(null) is accepted and a reader that unboxes it would then throw
     * NullPointerException.
     */
    private Integer cacheCount = Const.DEFAULT_CACHE_COUNT;
    private Integer useLimit = 8;
    private int platform, adType;
    /**
     * Boxed and given no default, so both read null until set.
     */
    private Double fullCoef, insertCoef; //全屏视频竞价系数和插屏视频竞价系数
    /**
     * Also boxed with no default, so it reads null until setFillTimeoutInterval runs.
     */
    private Long fillTimeoutInterval;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Map<String, List<CodeBean>> getLayer() {
        return layer;
    }

    public void setLayer(Map<String, List<CodeBean>> layer) {
        this.layer = layer;
    }

    public List<CodeBean> getX() {
        return x;
    }

    public void setX(List<CodeBean> x) {
        this.x = x;
    }

    public long getMiss3() {
        return miss3;
    }

    public void setMiss3(long miss3) {
        this.miss3 = miss3;
    }

    public long getMiss4() {
        return miss4;
    }

    public void setMiss4(long miss4) {
        this.miss4 = miss4;
    }

    public long getMiss5() {
        return miss5;
    }

    public void setMiss5(long miss5) {
        this.miss5 = miss5;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public Integer getCacheCount() {
        return cacheCount;
    }

    public void setCacheCount(Integer cacheCount) {
        this.cacheCount = cacheCount;
    }

    public Integer getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(Integer useLimit) {
        this.useLimit = useLimit;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public Double getFullCoef() {
        return fullCoef;
    }

    public void setFullCoef(Double fullCoef) {
        this.fullCoef = fullCoef;
    }

    public Double getInsertCoef() {
        return insertCoef;
    }

    public void setInsertCoef(Double insertCoef) {
        this.insertCoef = insertCoef;
    }

    public Long getFillTimeoutInterval() {
        return fillTimeoutInterval;
    }

    public void setFillTimeoutInterval(Long fillTimeoutInterval) {
        this.fillTimeoutInterval = fillTimeoutInterval;
    }
}
