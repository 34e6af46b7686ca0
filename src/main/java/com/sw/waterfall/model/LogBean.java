/*
 * A mutable record of one log event, filled through setters and serialized by field name, so
 * renaming a field changes the uploaded JSON key. Only logId and userId can be read back.
 */
package com.sw.waterfall.model;

/**
 * One uploaded log row, sent by Gson inside {"list":[...]}.
 */
public class LogBean {
    private long logId;
    private String code;
    private int appId;
    /**
     * Boxed so an unknown user can stay null, which Gson leaves out of the JSON by default; the
     * primitive fields are always written, as 0 when unset.
     */
    private Long userId;
    /**
     * Kept as text that is already formatted, so the caller decides the date format.
     */
    private String createDate;
    private long flowId;
    private int platform;
    private int adType;
    private String layer;
    private int bidding;
    private double ecpm;
    private int status;
    private String msg;

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFlowId(long flowId) {
        this.flowId = flowId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setBidding(int bidding) {
        this.bidding = bidding;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
