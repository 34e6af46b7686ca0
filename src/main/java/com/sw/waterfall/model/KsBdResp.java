/*
 * Holds a bidding response: a numeric result, error text, values such as egid, cookie and llsid,
 * flags for whether an ad is present and whether more remain, and a list of per-ad bids. Getters
 * return the fields as stored, with no copying or checks. AdBid is a non-static inner class, so
 * creating one with new needs an enclosing KsBdResp instance.
 */
package com.sw.waterfall.model;

import java.util.List;

public class KsBdResp {
    private String errorMsg;
    private String egid;
    private String cookie;
    private String impAdInfo;
    private String extra;
    /**
     * getAdBids returns this list as stored, which is null if it was never set.
     */
    private List<AdBid> adBids;
    /**
     * Both flags are primitive, so they read false when unset.
     */
    private boolean hasAd;
    private boolean hasMore;
    private Long gidExpireTimeMs;
    private Long llsid;
    /**
     * Primitive, so it reads 0 when unset, whereas the boxed llsid and gidExpireTimeMs read null.
     */
    private long result;

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    public Long getLlsid() {
        return llsid;
    }

    public void setLlsid(Long llsid) {
        this.llsid = llsid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getEgid() {
        return egid;
    }

    public void setEgid(String egid) {
        this.egid = egid;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getImpAdInfo() {
        return impAdInfo;
    }

    public void setImpAdInfo(String impAdInfo) {
        this.impAdInfo = impAdInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<AdBid> getAdBids() {
        return adBids;
    }

    public void setAdBids(List<AdBid> adBids) {
        this.adBids = adBids;
    }

    public boolean isHasAd() {
        return hasAd;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Long getGidExpireTimeMs() {
        return gidExpireTimeMs;
    }

    public void setGidExpireTimeMs(Long gidExpireTimeMs) {
        this.gidExpireTimeMs = gidExpireTimeMs;
    }

    /**
     * Holds one ad's bid: creative id, two separate price fields, and the URLs used for win and
     * loss notices. As an inner class, each instance keeps a reference to its enclosing KsBdResp.
     */
    public class AdBid {
        private Long creativeId;//广告创意ID
        /**
         * Both prices are primitive doubles that default to 0, and nothing here ties ecpm to
         * bidEcpm.
         */
        private double ecpm;
        private double bidEcpm;
        private String winNoticeUrl;//上报地址
        private String lossNoticeUrl;//上报地址

        public Long getCreativeId() {
            return creativeId;
        }

        public void setCreativeId(Long creativeId) {
            this.creativeId = creativeId;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public double getBidEcpm() {
            return bidEcpm;
        }

        public void setBidEcpm(double bidEcpm) {
            this.bidEcpm = bidEcpm;
        }

        public String getWinNoticeUrl() {
            return winNoticeUrl;
        }

        public void setWinNoticeUrl(String winNoticeUrl) {
            this.winNoticeUrl = winNoticeUrl;
        }

        public String getLossNoticeUrl() {
            return lossNoticeUrl;
        }

        public void setLossNoticeUrl(String lossNoticeUrl) {
            this.lossNoticeUrl = lossNoticeUrl;
        }
    }
}
