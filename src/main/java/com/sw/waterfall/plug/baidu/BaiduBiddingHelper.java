package com.sw.waterfall.plug.baidu;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.model.CodeBean;

/**
 * Compares a Baidu ad's bid with the highest cached bid of the same ad type. Only a strictly
 * higher cached eCPM counts as a loss; an equal one counts as a win.
 */
public class BaiduBiddingHelper {

    public static void report(CodeBean codeBean, Object ad) {
        // 竞胜上报
        CodeBean highestCode = CacheManager.getInstance().getHighestCode(codeBean.getAdType());
        // With nothing cached, the win is reported at price 0.
        if (highestCode == null) {
            winReport(ad, 0);
            return;
        }

        if (highestCode.getEcpm() > codeBean.getEcpm()) {
            // 竞败上报
            lossReport(ad, "203");
            return;
        }
        winReport(ad, highestCode.getEcpm());
    }

    /**
     * Only RewardVideoAd objects receive reports; any other ad object is silently ignored. The
     * price is sent in the unit of the bid floor and the ECPM level, eCPM times 100.
     */
    private static void winReport(Object ad, double ecpm) {
        if (ad instanceof RewardVideoAd) {
            ((RewardVideoAd) ad).biddingSuccess(String.valueOf(Math.round(ecpm * 100)));
        }
    }

    public static void lossReport(Object ad, String reason) {
        if (ad instanceof RewardVideoAd) {
            ((RewardVideoAd) ad).biddingFail(reason);
        }
    }
}
