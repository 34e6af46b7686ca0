// Stand-in for the waterfall library's servers (see StandInServer): flow config, client ip, log upload, GDT and
// Kuaishou server bidding and their win/loss notices.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sw.waterfall.util.AesUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.GSON;
import static standin.server.StandInServer.objects;
import static standin.server.StandInServer.str;

class WaterfallEndpoints {
    private final StandInServer s;
    private long bidSeq;

    WaterfallEndpoints(StandInServer s) {
        this.s = s;
    }

    // GET /static/flow/{appId}.json: the app's flows as the library's List<AdFlow> JSON, every code stamped with
    // its flow's id (and the flow's adType when it names none), AES-encrypted as the library expects.
    StandInServer.Resp flowConfig(StandInServer.Req r) {
        String appId = r.path.substring("/static/flow/".length(), r.path.length() - ".json".length());
        JsonElement flows = s.data.getAsJsonObject("flows").get(appId);
        if (flows == null || !flows.isJsonArray()) return StandInServer.notFound();
        JsonArray out = new JsonArray();
        for (JsonObject flow : objects(flows)) {
            JsonObject f = flow.deepCopy();
            for (JsonObject code : codesOf(f)) {
                code.add("flowId", f.get("id"));
                if (!code.has("adType") && f.has("adType")) code.add("adType", f.get("adType"));
            }
            out.add(f);
        }
        String cipher = AesUtil.getInstance().encrypt(GSON.toJson(out));
        return new StandInServer.Resp(200, "text/plain; charset=utf-8", cipher.getBytes(StandardCharsets.UTF_8));
    }

    StandInServer.Resp clientIp(StandInServer.Req r) {
        JsonObject body = new JsonObject();
        body.addProperty("ip", r.remoteIp);
        return envelope(1, "ok", body);
    }

    StandInServer.Resp uploadLogs(StandInServer.Req r) {
        JsonElement list = r.json().get("list");
        if (list == null || !list.isJsonArray()) return envelope(0, "缺少list", null);
        List<JsonObject> rows = objects(list);
        for (JsonObject row : rows) {
            s.uploadedLogs.add(GSON.fromJson(row, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType()));
        }
        return envelope(1, "ok", new JsonPrimitive(rows.size()));
    }

    // GDT server bidding. Price rule: the code named by imp[0].tagid must be a configured GDT bidding code
    // (platform 2, bidding 1); it bids its configured ecpm (yuan per mille) x 100, in cents, e.g. 50 -> 5000.
    StandInServer.Resp gdtBid(StandInServer.Req r) {
        JsonObject body = r.json();
        List<JsonObject> imps = objects(body.get("imp"));
        String tagid = imps.isEmpty() ? null : str(imps.get(0), "tagid");
        JsonObject code = tagid == null ? null : biddingCode(2, tagid);
        // The bid depends only on the configured ecpm, so the same tag id bids the same price on
        // every call, whatever else the request carries; the real GDT bidding service prices from
        // its own ad demand.
        long price = code == null ? 0 : Math.round(ecpmOf(code) * 100);
        JsonObject answer = new JsonObject();
        answer.add("id", body.get("id"));
        if (price <= 0) {
            answer.add("seatbid", new JsonArray());
            return StandInServer.json(200, answer);
        }
        long bidNo = ++bidSeq;
        JsonObject token = new JsonObject();
        token.addProperty("tagid", tagid);
        token.addProperty("price", price);
        token.addProperty("bid", bidNo);
        String tag = enc(tagid);
        JsonObject bid = new JsonObject();
        bid.addProperty("price", price);
        bid.addProperty("nurl", s.baseUrl() + "/gdt/win?tagid=" + tag + "&price=${AUCTION_PRICE}&loss=${HIGHEST_LOSS_PRICE}");
        bid.addProperty("lurl", s.baseUrl() + "/gdt/loss?tagid=" + tag
                + "&price=${AUCTION_PRICE}&seat=${AUCTION_SEAT_ID}&reason=${AUCTION_LOSS}");
        JsonArray bids = new JsonArray();
        bids.add(bid);
        JsonObject seat = new JsonObject();
        seat.add("bid", bids);
        JsonArray seats = new JsonArray();
        seats.add(seat);
        answer.addProperty("token", GSON.toJson(token));
        answer.add("seatbid", seats);
        return StandInServer.json(200, answer);
    }

    // Kuaishou server bidding: price (cents) = max(cpmBidFloor, configured ecpm of the KS bidding code x 100).
    // Written by hand so that ,"bidEcpm":0, appears literally (KsBiddingHelper puts the price there).
    StandInServer.Resp ksBid(StandInServer.Req r) {
        List<JsonObject> imps = objects(r.json().get("adImpInfos"));
        JsonObject imp = imps.isEmpty() ? new JsonObject() : imps.get(0);
        String posId = str(imp, "posId");
        JsonObject code = posId == null ? null : biddingCode(4, posId);
        if (code == null || ecpmOf(code) <= 0) {
            return StandInServer.json(200, "{\"result\":40003,\"errorMsg\":\"no ad\",\"hasAd\":false}");
        }
        long floor = imp.has("cpmBidFloor") ? Math.round(imp.get("cpmBidFloor").getAsDouble()) : 0;
        long price = Math.max(floor, Math.round(ecpmOf(code) * 100));
        long bidNo = ++bidSeq;
        String pos = enc(posId);
        String win = s.baseUrl() + "/ks/win?posId=" + pos + "&price=${WIN_PRICE}&loss=__LOSS_PR__";
        String loss = s.baseUrl() + "/ks/loss?posId=" + pos + "&price=${WIN_PRICE}&adnType=__ADN_TYPE__&adnName=__ADN_NAME__";
        String answer = "{\"result\":1,\"errorMsg\":\"\",\"llsid\":" + (7000000000L + bidNo) + ",\"hasAd\":true,"
                + "\"adBids\":[{\"creativeId\":" + (9000000L + bidNo) + ",\"bidEcpm\":0,\"ecpm\":" + price
                + ",\"winNoticeUrl\":" + GSON.toJson(win) + ",\"lossNoticeUrl\":" + GSON.toJson(loss) + "}]}";
        return StandInServer.json(200, answer);
    }

    StandInServer.Resp notice(StandInServer.Req r) {
        s.notices.add(r.rawQuery == null ? r.path : r.path + "?" + r.rawQuery);
        return StandInServer.json(200, "{}");
    }

    private JsonObject biddingCode(int platform, String id) {
        for (Map.Entry<String, JsonElement> app : s.data.getAsJsonObject("flows").entrySet()) {
            for (JsonObject flow : objects(app.getValue())) {
                for (JsonObject c : codesOf(flow)) {
                    if (id.equals(str(c, "code")) && intOf(c, "platform") == platform && intOf(c, "bidding") == 1) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private static List<JsonObject> codesOf(JsonObject flow) {
        List<JsonObject> codes = new ArrayList<>(objects(flow.get("x")));
        JsonElement layers = flow.get("layer");
        if (layers != null && layers.isJsonObject()) {
            for (Map.Entry<String, JsonElement> layer : layers.getAsJsonObject().entrySet()) {
                codes.addAll(objects(layer.getValue()));
            }
        }
        return codes;
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    private static double ecpmOf(JsonObject code) {
        return code.has("ecpm") ? code.get("ecpm").getAsDouble() : -1;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static StandInServer.Resp envelope(int code, String msg, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        o.add("resultBody", body);
        return StandInServer.json(200, o);
    }
}
