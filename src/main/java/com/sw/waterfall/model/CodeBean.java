/*
 * Describes one ad unit: its code, owning flow id and layer, platform, ad type, a bidding flag and
 * price limits, plus runtime state that the plug classes update. BaiduPlug and GdtPlug move status
 * to FILLED or FAIL as loads finish and overwrite ecpm with the price read from a filled ad.
 * GdtPlug.loadBd passes bdToken to the token-based loads. The class is Serializable with a fixed
 * serialVersionUID of 1, so field changes affect any stored serialized form.
 */
package com.sw.waterfall.model;

import com.sw.waterfall.common.CodeStatus;

import java.io.Serializable;

public class CodeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private long flowId;
    private String code;
    /**
     * -1 means no price yet; the plugs replace it after a fill, and their getEcpm helpers also
     * return -1 when no price can be read.
     */
    private double ecpm = -1D;
    private String layer;
    private int platform;
    private int adType;
    /**
     * The plugs compare this with 1. BaiduPlug then reads and reports the price after a fill, and
     * GdtPlug sends the unit through GdtBiddingHelper instead of a plain load.
     */
    private int bidding; //是否参与竞价
    private double min = 0d, max = 0d;
    /**
     * Starts at INIT; the plugs' load wrappers set FILLED on success and FAIL on error.
     */
    private CodeStatus status = CodeStatus.INIT;
    /**
     * GdtPlug.loadBd hands bdToken to the holders along with the code.
     */
    private String bdToken, lurl, nurl;
    private int firmId = -1;//竞价对应的渠道id
    /**
     * Boxed, so it is null until setInterval runs.
     */
    private Long interval; //广告请求间隔

    public long getFlowId() {
        return flowId;
    }

    public void setFlowId(long flowId) {
        this.flowId = flowId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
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

    public int getBidding() {
        return bidding;
    }

    public void setBidding(int bidding) {
        this.bidding = bidding;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public CodeStatus getStatus() {
        return status;
    }

    public void setStatus(CodeStatus status) {
        this.status = status;
    }

    public String getBdToken() {
        return bdToken;
    }

    public void setBdToken(String bdToken) {
        this.bdToken = bdToken;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public String getNurl() {
        return nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public int getFirmId() {
        return firmId;
    }

    public void setFirmId(int firmId) {
        this.firmId = firmId;
    }

    public Long getInterval() {
        return interval;
    }

    public void setInterval(Long interval) {
        this.interval = interval;
    }
}
