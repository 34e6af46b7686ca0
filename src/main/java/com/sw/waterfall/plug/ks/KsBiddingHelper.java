/*
 * Runs a server-to-server price query for one KS ad position and later sends the auction outcome
 * back through notice URLs. bidding posts the body built by wrapBdParam and, when the reply passes
 * every check, writes the price, token, status and the win and loss URLs into the CodeBean before
 * calling the listener. winReport and lossReport read those URLs back from the same CodeBean, so
 * they only log a failure until a bidding round has stored them. Prices cross in two scales: the
 * reply value is divided by 100 when stored and multiplied by 100 when put into a URL.
 */
package com.sw.waterfall.plug.ks;

import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.common.Platform;
import com.sw.waterfall.listener.BiddingListener;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.model.KsBdResp;
import com.sw.waterfall.util.JsonUtil;
import com.sw.waterfall.util.LogUtil;
import com.sw.waterfall.util.OkHttpUtil;
import com.sw.waterfall.util.StringUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class KsBiddingHelper {

    /**
     * Asynchronous: returns at once, and the listener later gets one onFail or onLoad from the
     * HTTP callback. index must be a valid position in list; only that entry is read and updated.
     */
    public static void bidding(List<CodeBean> list, int index, BiddingListener listener) {
        CodeBean code = list.get(index);
        OkHttpUtil.post("https://open.e.kuaishou.com/rest/e/v4/open/univ", wrapBdParam(code.getCode()), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.e(code.getPlatform(), code.getAdType(), "bidding error. " + e.getMessage());
                listener.onFail(":bidding error");
            }

            @Override
            public void onResponse(String resultJson, int i) {
                // Each failure branch calls onFail and returns, so the CodeBean is changed only
                // after all checks pass.
                if (TextUtils.isEmpty(resultJson)) {
                    listener.onFail(":bidding ks response null");
                    return;
                }
                KsBdResp resp = JsonUtil.toBean(resultJson, KsBdResp.class);

                if (resp == null) {
                    listener.onFail(":bidding ks bd. 询价失败");
                    return;
                }

                // Any result other than 1 counts as a refused query, and the server's error
                // message is passed on.
                if (resp.getResult() != 1) {
                    listener.onFail(":bidding ks bd ask fail:" + resp.getErrorMsg());
                    return;
                }

                if (resp.getAdBids() == null || resp.getAdBids().size() < 1) {
                    listener.onFail(":bidding ks bd ask fail: adBids list empty");
                    return;
                }

                // Only the first bid is used even when more are returned.
                KsBdResp.AdBid bid = resp.getAdBids().get(0);
                // The token is the raw response with the exact text ,"bidEcpm":0, rewritten to
                // carry the bid value; if the response does not contain that exact text, the token
                // is the response unchanged.
                String bdToken = resultJson.replace(",\"bidEcpm\":0,", StringUtil.append(",\"bidEcpm\":", bid.getEcpm(), ","));

                // Example: a bid of 1500 is stored as 15.0, and winReport turns it back into
                // 1500.0 for the notice URL.
                code.setEcpm(bid.getEcpm() / 100D);
                code.setStatus(CodeStatus.PENDING);
                code.setBdToken(bdToken);
                code.setLurl(bid.getLossNoticeUrl());
                code.setNurl(bid.getWinNoticeUrl());

                // The result travels in the updated CodeBean, not in the callback argument, which
                // is null.
                listener.onLoad(null);
                LogUtil.e(code.getPlatform(), code.getAdType(), "ks bd. 询价ecpm" + code.getEcpm());
            }
        });
    }

    /**
     * Fire-and-forget: the outcome is only logged. Needs the nurl and ecpm that bidding stored.
     */
    public static void winReport(CodeBean bean) {
        if (TextUtils.isEmpty(bean.getNurl())) {
            LogUtil.e(bean.getPlatform(), bean.getAdType(), "bd win report fail. nurl null");
            return;
        }

        double highestLossEcpm = CacheManager.getInstance().getHighestLossEcpm(bean.getAdType(), bean.getEcpm());
        // A negative value from the cache means no losing price is used; our own price minus 0.01
        // is sent instead, e.g. 15.0 gives 14.99, about 1499 in the URL.
        if (highestLossEcpm < 0) {
            highestLossEcpm = bean.getEcpm() - 0.01;
        }

        // Prices go in scaled by 100 through String.valueOf, so they keep a decimal part such as
        // 1500.0; placeholders missing from the URL are left as they are.
        String url = bean.getNurl().replace("${WIN_PRICE}", String.valueOf(bean.getEcpm() * 100D));
        url = url.replace("__LOSS_PR__", String.valueOf(highestLossEcpm * 100D));

        OkHttpUtil.get(url, new HashMap<>(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.e(bean.getPlatform(), bean.getAdType(), "winReport error. " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                LogUtil.e(bean.getPlatform(), bean.getAdType(), "bd win report. reuslt : " + response);
            }
        });
    }

    /**
     * Sends the loss notice with a network type, a network name and a winning price filled into
     * the stored lurl; the outcome is only logged.
     */
    public static void lossReport(CodeBean bean) {
        if (TextUtils.isEmpty(bean.getLurl())) {
            LogUtil.e(bean.getPlatform(), bean.getAdType(), "bd loss report fail. lurl null");
            return;
        }

        // Both the type and the name come from this bean's own platform: KS gives 1, every other
        // platform gives 2.
        int adnType = bean.getPlatform() == Platform.KS ? 1 : 2;
        String adnName;
        // TOPON and GM share one name, and any platform not listed sends "other".
        if (bean.getPlatform() == Platform.TOPON || bean.getPlatform() == Platform.GM) {
            adnName = "chuanshanjia";
        } else if (bean.getPlatform() == Platform.GDT) {
            adnName = "guangdiantong";
        } else if (bean.getPlatform() == Platform.KS) {
            adnName = "kuaishou";
        } else {
            adnName = "other";
        }
        CodeBean highestCode = CacheManager.getInstance().getHighestCode(bean.getAdType());
        if (highestCode == null) {
            // no cached winner: report a random price
            highestCode = new CodeBean();
            Random random = new Random();
            // nextInt(200) plus nextDouble lies in [0, 200), so the price lies in [50, 250); e.g.
            // 37 plus 0.4 gives 87.4, sent as about 8740.
            double varBase = random.nextDouble() + random.nextInt(200);
            highestCode.setEcpm(50 + varBase);
        }

        // Scaled by 100 as in winReport; the same value is written to the log on success.
        double winECPM = highestCode.getEcpm() * 100D;
        String url = bean.getLurl().replace("__ADN_TYPE__", String.valueOf(adnType));
        url = url.replace("__ADN_NAME__", adnName);
        url = url.replace("${WIN_PRICE}", String.valueOf(winECPM));
        OkHttpUtil.get(url, new HashMap<>(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.e(bean.getPlatform(), bean.getAdType(), "lossReport error. " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                LogUtil.e(bean.getPlatform(), bean.getAdType(), "bd loss report. reuslt : " + response + ", highest ecpm:" + winECPM);
            }
        });
    }

    /**
     * Builds the request body: one impression entry for posId plus the configured adx id, the
     * stored client IP and a bid token from KsAdSDK. posId must be a decimal number, since
     * Long.parseLong throws NumberFormatException otherwise; the first parse does not trim, so
     * surrounding spaces also throw.
     */
    private static Map<String, Object> wrapBdParam(String posId) {
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        String bidRequestToken = KsAdSDK.getLoadManager().getBidRequestToken(scene);

        Map<String, Object> adParam = new HashMap<>();
        adParam.put("posId", Long.parseLong(posId.trim()));
        adParam.put("cpmBidFloor", 10);
        adParam.put("adCount", 1);
        List<Object> adImpInfos = new ArrayList<>();
        adImpInfos.add(adParam);

        Map<String, Object> param = new HashMap<>();
        param.put("adxId", Global.WATERFALL_CONFIG.getKsAid());
        param.put("ip", Global.client_ip);
        param.put("sdkToken", bidRequestToken);
        param.put("adImpInfos", adImpInfos);

        return param;
    }
}
