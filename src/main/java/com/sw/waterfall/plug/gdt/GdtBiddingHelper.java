/*
 * Runs server bidding with the GDT network and sends its win and loss notices. bidding posts a
 * request built by wrapBiddingParam, and on success it writes the price, token and notice URLs
 * onto the code. winReport and lossReport later fill price placeholders in those URLs, using
 * prices from CacheManager, and fire GET requests. Stored eCPM is the returned price divided by
 * 100, and it is multiplied by 100 again when sent. The report methods catch exceptions and only
 * log, so a failed notice never reaches the caller.
 */
package com.sw.waterfall.plug.gdt;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.common.Platform;
import com.sw.waterfall.listener.BiddingListener;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.model.GdtBdResp;
import com.sw.waterfall.util.AppUtil;
import com.sw.waterfall.util.DevUtil;
import com.sw.waterfall.util.JsonUtil;
import com.sw.waterfall.util.LogUtil;
import com.sw.waterfall.util.Md5Util;
import com.sw.waterfall.util.NetworkUtil;
import com.sw.waterfall.util.OkHttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class GdtBiddingHelper {

    /**
     * Bids for codeBeanList.get(index). On success it stores the price, token and notice URLs on that
     * code, marks it PENDING and calls onLoad(null); a network error or incomplete response calls
     * onFail.
     */
    public static void bidding(Activity activity, List<CodeBean> codeBeanList, final int index, BiddingListener listener) {
        final CodeBean code = codeBeanList.get(index);
        OkHttpUtil.post("https://mi.gdt.qq.com/server_bidding", wrapBiddingParam(activity, code.getCode()), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFail(":bidding error");
            }

            @Override
            public void onResponse(String response, int id) {
                GdtBdResp resp = JsonUtil.toBean(response, GdtBdResp.class);
                // A response with no token, no seat or no bid counts as a failure, and the code is
                // left untouched.
                if (resp == null || TextUtils.isEmpty(resp.getToken()) || resp.getSeatbid() == null || resp.getSeatbid().size() < 1 || resp.getSeatbid().get(0).getBid() == null || resp.getSeatbid().get(0).getBid().isEmpty()) {
                    listener.onFail(":bidding request fail.");
                    return;
                }

                // Only the first bid of the first seat is used.
                GdtBdResp.Bid bid = resp.getSeatbid().get(0).getBid().get(0);
                // The price is divided by 100, so 1550 is stored as eCPM 15.5.
                code.setEcpm(bid.getPrice()/100.0);
                code.setStatus(CodeStatus.PENDING);
                code.setBdToken(resp.getToken());
                code.setLurl(bid.getLurl());
                code.setNurl(bid.getNurl());
                listener.onLoad(null);
                LogUtil.e(code.getPlatform(), code.getAdType(), "bd 询价. ecpm:" + code.getEcpm());
            }
        });
    }
    
    public static void winReport(final CodeBean codeBean) {
        try {
            if (TextUtils.isEmpty(codeBean.getNurl())) {
                LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "bd win report fail. nurl null");
                return;
            }

            // A negative result means no lower price was found. The code then claims a loser 0.01
            // below its own price: eCPM 15.5 gives 15.49, which is sent as "1549.00".
            double highest = CacheManager.getInstance().getHighestLossEcpm(codeBean.getAdType(), codeBean.getEcpm());
            if (highest < 0) {
                highest = codeBean.getEcpm() - 0.01;
            }

            // Both prices are multiplied by 100 and formatted with two decimals, so eCPM 15.5
            // becomes "1550.00".
            String highest_loss_price = String.format("%.2f", highest * 100);
            String auction_price = String.format("%.2f", codeBean.getEcpm()*100);
            // If a placeholder is missing from the URL, replace leaves the URL as it is.
            String nurl = codeBean.getNurl().replace("${AUCTION_PRICE}", auction_price)
                    .replace("${HIGHEST_LOSS_PRICE}", highest_loss_price);
            // The notice is fire-and-forget: the response or error is only logged.
            OkHttpUtil.get(nurl, new HashMap(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "winReport error. " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "bd win report. reuslt : " + response);
                }
            });

        } catch (Exception e) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "bd win report exception:" + e.getMessage());
        }
    }

    public static void lossReport(final CodeBean codeBean, int loss) {
        try {
            if (TextUtils.isEmpty(codeBean.getLurl())) {
                LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "bd loss report fail. lurl null");
                return;
            }

            // The highest cached code of the same ad type is treated as the winner.
            CodeBean highest = CacheManager.getInstance().getHighestCode(codeBean.getAdType());
            if (highest == null) {
                // 没有更高报价时随机生成一个竞胜价
                highest = new CodeBean();
                highest.setBidding(0);
                highest.setPlatform(Platform.TOPON);
                Random random = new Random();
                // The made-up winning eCPM falls in [50, 250): nextInt(200) gives 0 to 199,
                // nextDouble adds a fraction below 1, and 50 is added on top.
                highest.setEcpm(random.nextDouble() + random.nextInt(200) + 50);
            }

            String auction_price = String.format("%.2f", highest.getEcpm()*100);
            // If the winner is on another platform, the seat is 2. On the same platform it is 4
            // for a bidding winner and 1 otherwise. The random fallback is a TOPON non-bidding
            // code, so it gives 2 unless this code's platform is also TOPON.
            int auction_seat_id = Seat.LOSS_OTHER_ADN;
            if (codeBean.getPlatform() == highest.getPlatform()) {
                auction_seat_id = highest.getBidding() == 1 ? Seat.LOSS_OTHER_GDT_BIDDING : Seat.LOSS_OTHER_GDT_FLOW;
            }

            String lurl = codeBean.getLurl()
                    .replace("${AUCTION_PRICE}", auction_price)
                    .replace("${AUCTION_SEAT_ID}", String.valueOf(auction_seat_id))
                    .replace("${AUCTION_LOSS}", String.valueOf(loss));

            // The winning eCPM is copied to a final local so that the async callback can log it.
            final double ecpm = highest.getEcpm();
            OkHttpUtil.get(lurl, new HashMap(), new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "lossReport error. ");
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "bd loss report. reuslt : " + response + ", highest ecpm:" + ecpm);
                }
            });

        } catch (Exception e) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "bd loss report exception:" + e.getMessage());
        }

    }

    /**
     * Builds the nested map that is posted as the bid request. It holds one impression whose video
     * size is the screen size, with a 0 to 60 second duration and CNY currency, the app's id,
     * package and name, and the device's user agent, IP, connection type and identifiers, plus the
     * SDK's buyer id and sdk info for this position.
     */
    private static Map<String, Object> wrapBiddingParam(Activity activity, String positionId) {
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap());
        String sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(positionId);
        int screenHeight = DevUtil.getScreenHeight(activity);
        int screenWidth = DevUtil.getScreenWidth(activity);

        // video
        Map<String, Object> gdtVideo = new HashMap<>();
        gdtVideo.put("h", screenHeight);
        gdtVideo.put("w", screenWidth);
        gdtVideo.put("minduration", 0);
        gdtVideo.put("maxduration", 60);

        // imp
        Map<String, Object> gdtImp = new HashMap<>();
        // Ids come from the current time. The request id also appends the position id, so requests
        // for different positions made in the same millisecond still differ.
        gdtImp.put("id", "imp" + System.currentTimeMillis());
        gdtImp.put("bidfloorcur", "CNY");
        gdtImp.put("video", gdtVideo);
        gdtImp.put("tagid", positionId);
        List<Map<String, Object>> gdtImps = new ArrayList<>();
        gdtImps.add(gdtImp);

        // app
        Map<String, Object> gdtApp = new HashMap<>();
        gdtApp.put("id", Global.WATERFALL_CONFIG.getGdtAppId());
        gdtApp.put("bundle", AppUtil.getPackageName(activity));
        gdtApp.put("name", AppUtil.getAppName(activity));

        // device.ext
        Map<String, Object> gdtExt = new HashMap<>();
        gdtExt.put("oaid", Global.oaid);
        gdtExt.put("android_id", Global.androidId);

        // device
        Map<String, Object> gdtDevice = new HashMap<>();
        gdtDevice.put("ua", DevUtil.getUserAgent(activity));
        gdtDevice.put("ip", Global.client_ip);
        gdtDevice.put("h", screenHeight);
        gdtDevice.put("w", screenWidth);
        gdtDevice.put("connectiontype", NetworkUtil.getNetworkState(activity));
        gdtDevice.put("ifa", Global.imei);
        // ifa is always written, even when empty, but the MD5 is added only when an IMEI exists.
        if (!TextUtils.isEmpty(Global.imei)) {
            gdtDevice.put("didmd5", Md5Util.getMd5(Global.imei));
        }

        gdtDevice.put("os", "Android");
        gdtDevice.put("ext", gdtExt);

        Map<String, Object> gdtReqExt = new HashMap<>();
        gdtReqExt.put("buyer_id", buyerId);
        gdtReqExt.put("sdk_info", sdkInfo);

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("id", System.currentTimeMillis() + positionId);
        jsonMap.put("imp", gdtImps);
        jsonMap.put("app", gdtApp);
        jsonMap.put("device", gdtDevice);
        jsonMap.put("cur", new String[]{"CNY"});
        jsonMap.put("ext", gdtReqExt);
        return jsonMap;
    }

    /**
     * Integer loss reason codes. lossReport writes whatever loss value it gets into
     * ${AUCTION_LOSS}.
     */
    public static class Reason {
        public static int LOW = 1;
        public static int ERROR = 2;
        public static int SKIP = 101;
        public static int OTHER = 10001;
    }

    /**
     * Seat ids that lossReport writes into ${AUCTION_SEAT_ID}, depending on whether the winner is
     * on the same platform and whether it bids.
     */
    public static class Seat {
        public static int LOSS_OTHER_GDT_FLOW = 1;
        public static int LOSS_OTHER_ADN = 2;
        public static int LOSS_OTHER_GDT_BIDDING = 4;
    }

}
