/*
 * Throttles requests per ad position with counters kept in the MMKV store "waterfall", and checks
 * whether a loaded ad object from one of several SDKs can still be shown. addFailTag and rmFailTag
 * keep the miss count and last miss time that the private isLimit reads. The public isLimit writes
 * the last ask time that the 10-second rule reads. Every key is a fixed prefix plus the code id.
 * isValid reads none of this state.
 */
package com.sw.waterfall.util;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sw.waterfall.model.AdFlow;
import com.sw.waterfall.model.CodeBean;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class AdUtil {

    /**
     * Returns true when the code is throttled; a throttled code within the bidding range still
     * passes. last_ask_time is written on every call except when a limited code is outside the
     * bidding range.
     */
    public static boolean isLimit(List<CodeBean> ecpmDescList, CodeBean code, AdFlow adFlow) {
        MMKV mmkv = MMKV.mmkvWithID("waterfall");
        boolean isLimit = AdUtil.isLimit(mmkv, code.getCode(), adFlow);
        // Example: with a top price of 10.0, a limited non-bidding code priced 11.0 still passes,
        // while one priced 13.0 stays limited.
        if (isLimit && !isInBiddingRange(ecpmDescList, code)) {
            return true;
        }
        mmkv.encode(StringUtil.append("last_ask_time:", code.getCode()), System.currentTimeMillis());
        return false;
    }

    /**
     * Element 0 is taken as the top price, so an empty list throws. Bidding codes (bidding == 1)
     * and a non-positive top price never count as in range. The range is strictly above the top
     * and up to 1.2 times it: a top of 10.0 gives (10.0, about 12.0].
     */
    private static boolean isInBiddingRange(List<CodeBean> ecpmDescList, CodeBean code) {
        if (code.getBidding() == 1) {
            return false;
        }
        double maxEcpm = ecpmDescList.get(0).getEcpm();
        if (maxEcpm <= 0) {
            return false;
        }
        return maxEcpm < code.getEcpm() && code.getEcpm() <= maxEcpm * 1.2D;
    }

    /**
     * 10s内同一广告位限制1次
     * 配置：miss3	3次没填充后的限制时间
     * miss4	4次没填充后的限制时间
     * miss5	5次及以上没填充后的限制时间
     */
    private static boolean isLimit(MMKV mmkv, String code, AdFlow adFlow) {
        // A missing key reads as 0, so a code that was never asked is not held by the 10-second
        // rule.
        long lastAskTime = mmkv.decodeLong(StringUtil.append("last_ask_time:", code), 0);

        if (System.currentTimeMillis() - lastAskTime < 10 * 1000) {
            LogUtil.e(adFlow.getPlatform(), adFlow.getAdType(), "同一个广告位10s限制请求一次");
            return true;
        }

        int miss = mmkv.decodeInt(StringUtil.append("miss:", code), 0);
        // Fewer than 3 recorded misses never throttle; rmFailTag sets the count back to 0.
        if (miss < 3) {
            return false;
        }

        MMKV defaultMMKV = MMKV.mmkvWithID("waterfall");
        // A missing time reads as -1 and rmFailTag stores 0; both make the elapsed time very
        // large, so the wait counts as already over.
        long lastMissTime = defaultMMKV.decodeLong(StringUtil.append("last_miss_time:", code), -1);


        boolean isLimit;
        // The miss count picks the window (3 uses getMiss3, 4 uses getMiss4, 5 or more uses
        // getMiss5), compared in milliseconds with the time since the last miss; e.g. 4 misses, a
        // window of 60000 and a last miss 20 s ago means limited.
        if (miss < 4) {
            isLimit = System.currentTimeMillis() - lastMissTime < adFlow.getMiss3();
            if (isLimit) {
                LogUtil.e(adFlow.getPlatform(), adFlow.getAdType(), "3次没填充被限制");
            }
        } else if (miss < 5) {
            isLimit = System.currentTimeMillis() - lastMissTime < adFlow.getMiss4();
            if (isLimit) {
                LogUtil.e(adFlow.getPlatform(), adFlow.getAdType(), "4次没填充被限制");
            }
        } else {
            isLimit = System.currentTimeMillis() - lastMissTime < adFlow.getMiss5();
            if (isLimit) {
                LogUtil.e(adFlow.getPlatform(), adFlow.getAdType(), "5次没填充被限制");
            }
        }

        return isLimit;
    }

    /**
     * Adds one miss and stamps its time; this pair drives the miss windows in isLimit.
     */
    public static void addFailTag(String code) {
        MMKV defaultMMKV = MMKV.mmkvWithID("waterfall");
        String missKey = StringUtil.append("miss:", code);
        int miss = defaultMMKV.decodeInt(missKey, 0);
        defaultMMKV.encode(missKey, miss + 1);
        defaultMMKV.encode(StringUtil.append("last_miss_time:", code), System.currentTimeMillis());
    }

    /**
     * Zeroes both miss keys, which lifts only the miss rules; the 10-second rule still applies.
     */
    public static void rmFailTag(String code) {
        MMKV defaultMMKV = MMKV.mmkvWithID("waterfall");
        defaultMMKV.encode(StringUtil.append("miss:", code), 0);
        defaultMMKV.encode(StringUtil.append("last_miss_time:", code), 0);
    }

    /**
     * Dispatches on the concrete SDK class of the cached ad. Any other object, including null,
     * returns true. The first branch also rejects an ad that has already been shown.
     */
    public static boolean isValid(Object ad) {
        if (ad instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) ad;
            if (rewardVideoAD.hasShown() || !rewardVideoAD.isValid()) {
                return false;
            }
            // 激励-广点通
            return true;
        } else if (ad instanceof UnifiedInterstitialAD) {
            // 插屏-广点通
            return ((UnifiedInterstitialAD) ad).isValid();
        } else if (ad instanceof GMRewardAd) {
            // 激励-穿山甲
            return ((GMRewardAd) ad).isReady();
        } else if (ad instanceof GMInterstitialFullAd) {
            // 插屏-穿山甲
            return ((GMInterstitialFullAd) ad).isReady();
        } else if (ad instanceof KsRewardVideoAd) {
            // 激励-快手
            return ((KsRewardVideoAd) ad).isAdEnable();
        } else if (ad instanceof KsFullScreenVideoAd) {
            // 插屏-快手
            return ((KsFullScreenVideoAd) ad).isAdEnable();
        } else if (ad instanceof ATRewardVideoAd) {
            // 激励-TopOn
            return ((ATRewardVideoAd) ad).isAdReady();
        } else if (ad instanceof ATInterstitial) {
            // 插屏-TopOn
            return ((ATInterstitial) ad).isAdReady();
        } else if (ad instanceof RewardVideoAd) {
            // 激励-百度android
            return ((RewardVideoAd) ad).isReady();
        } else if (ad instanceof ExpressInterstitialAd) {
            // 插屏-百度
            return ((ExpressInterstitialAd) ad).isReady();
        }

        return true;
    }

}
