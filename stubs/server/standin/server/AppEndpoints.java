// Stand-in for the app's API server (see StandInServer): accounts and tokens, content from data.json, share codes,
// lucky draws, the score ledger and ad records, answered in the app's {resultCode, resultMsg, resultBody} envelope.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.objects;
import static standin.server.StandInServer.str;
import static standin.server.WaterfallEndpoints.envelope;

class AppEndpoints {
    private static final Set<String> TOKEN_PATHS = Set.of("app/getShareCode", "app/getShareInfo", "app/help",
            "app/takeDraw", "app/getPartakeList", "app/takeDrawHelp", "app/takeIntegral", "app/reduceIntegral",
            "app/getIntegralInfo", "app/exchangeCardNum", "app/addAdRecord", "app/addSuccessAdRecord");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final StandInServer s;
    private final JsonObject d;
    private final Map<String, Account> accounts = new HashMap<>(); // by type + ":" + wxId
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, ShareCode> codes = new HashMap<>(); // by share code
    private final Map<String, ShareCode> ownCodes = new HashMap<>(); // by kind:userId:activityId
    private final Map<String, Integer> drawCounts = new HashMap<>();
    private final Set<String> usedCards = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;

    private static final class Account {
        long userId;
        String uid, regTime, name, imgUrl, token;
        BigDecimal balance = BigDecimal.ZERO;
        int activity;
        final Set<String> draws = new LinkedHashSet<>();
    }

    private static final class ShareCode {
        String code;
        boolean draw;
        JsonObject activity; // a knife activity or a draw from data.json
        Account owner;
        int helpCount;
        final Set<Long> helpers = new HashSet<>();
    }

    AppEndpoints(StandInServer s) {
        this.s = s;
        this.d = s.data.getAsJsonObject("app");
    }

    StandInServer.Resp handle(StandInServer.Req r) {
        String name = r.path.substring("/miniapp/".length());
        JsonObject p = r.json();
        Account me = null;
        if (TOKEN_PATHS.contains(name)) {
            me = r.token == null ? null : tokens.get(r.token);
            if (me == null) return envelope(-1, "登录过期", null);
        }
        switch (name) {
            case "app/appLogin": return login(p);
            case "app/getMiniShareInfo": return ok(s.pick(d.getAsJsonObject("shareInfo"), "title", "desc", "url"));
            case "news/cacheConfig": return cacheConfig(p);
            case "news/get_types": return pictureTypes(p);
            case "news/get_type_detail": return pictures(p);
            case "app/getFirstActivity": return firstActivity();
            case "app/getShareCode": return shareCode(me, p);
            case "app/getShareInfo": return shareInfo(p);
            case "app/help": return help(me, p, false);
            case "app/getDrawType": return ok(list("list", s.pickAll(d.getAsJsonArray("drawTypes"), "id", "title")));
            case "app/getDrawInfoListByType": return drawsByType(p);
            case "app/takeDraw": return takeDraw(me, p);
            case "app/getPartakeList": return partakeList(me);
            case "app/takeDrawHelp": return help(me, p, true);
            case "app/getIntegralType": return ok(list("list", s.pickAll(d.getAsJsonArray("welfareTypes"), "id", "title")));
            case "app/getIntegralSecondType": return secondTypes(p);
            case "app/getIntegralActivities": return products(p);
            case "app/getSharePeoples": return ok(list("users", s.pickAll(d.getAsJsonArray("sharePeoples"), "name", "prize")));
            case "app/getCusSers": return ok(list("list", s.pickAll(d.getAsJsonArray("customerServices"), "name", "contact")));
            case "app/takeIntegral": return takeIntegral(me, p);
            case "app/reduceIntegral": return reduceIntegral(me, p);
            case "app/getIntegralInfo": return score(me, BigDecimal.ZERO);
            case "app/exchangeCardNum": return exchangeCard(me, p);
            case "app/getProxyUserStatus": return proxyStatus(p);
            case "app/getApps": return apps();
            case "app/addAdRecord":
            case "app/addSuccessAdRecord": return adRecord(me, name.substring("app/".length()), p);
            default: return StandInServer.notFound();
        }
    }

    // GET /news-app/video/findspflby?fid=N: not enveloped; unknown fid gives an empty list.
    StandInServer.Resp videos(StandInServer.Req r) {
        JsonElement videos = d.getAsJsonObject("videos").get(String.valueOf(r.query.get("fid")));
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("data", videos == null ? new JsonArray() : s.pickAll(videos.getAsJsonArray(), "videourl", "title", "imgurl"));
        return StandInServer.json(200, o);
    }

    private StandInServer.Resp login(JsonObject p) {
        String wxId = str(p, "wxId");
        if (isEmpty(wxId)) return refuse("登录参数错误");
        String type = str(p, "type");
        Account a = accounts.get(type + ":" + wxId);
        if (a == null) {
            a = new Account();
            a.userId = nextUserId++;
            a.uid = String.format("U%06d", a.userId);
            a.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            a.name = "用户" + a.userId;
            accounts.put(type + ":" + wxId, a);
        }
        if (!isEmpty(str(p, "name"))) a.name = str(p, "name");
        if (!isEmpty(str(p, "imgUrl"))) a.imgUrl = str(p, "imgUrl");
        if (a.token != null) tokens.remove(a.token);
        a.token = newCode("0123456789abcdef", 32);
        tokens.put(a.token, a);
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("uid", a.uid);
        o.addProperty("regTime", a.regTime);
        o.addProperty("name", a.name);
        o.addProperty("telephone", "");
        o.addProperty("token", a.token);
        o.addProperty("integral", a.balance.doubleValue());
        o.addProperty("activity", a.activity);
        return ok(o);
    }

    private StandInServer.Resp cacheConfig(JsonObject p) {
        JsonElement config = d.getAsJsonObject("configs").get(String.valueOf(str(p, "appId")));
        if (config == null) return refuse("应用不存在");
        return ok(s.pick(config.getAsJsonObject(), "destroy", "cache", "share"));
    }

    private StandInServer.Resp pictureTypes(JsonObject p) {
        JsonElement types = d.getAsJsonObject("pictureTypes").get(String.valueOf(str(p, "appId")));
        if (types == null) return refuse("应用不存在");
        return ok(list("list", s.pickAll(types.getAsJsonArray(), "id", "title")));
    }

    // Pictures of type fid, when fid is one of the app's picture types; otherwise an empty list.
    private StandInServer.Resp pictures(JsonObject p) {
        JsonElement types = d.getAsJsonObject("pictureTypes").get(String.valueOf(str(p, "appId")));
        if (types == null) return refuse("应用不存在");
        String fid = str(p, "fid");
        JsonArray news = new JsonArray();
        if (find(types, "id", fid) != null && d.getAsJsonObject("pictures").has(fid)) {
            news = s.pickAll(d.getAsJsonObject("pictures").getAsJsonArray(fid),
                    "id", "title", "imgurl", "count", "type", "tip", "integral", "toUrl", "isAd");
        }
        return ok(list("news", news));
    }

    private StandInServer.Resp firstActivity() {
        List<JsonObject> all = objects(d.get("knifeActivities"));
        if (all.isEmpty()) return refuse("暂无活动");
        JsonObject o = new JsonObject();
        o.add("info", s.pick(all.get(0), "id", "title", "img"));
        return ok(o);
    }

    private StandInServer.Resp shareCode(Account me, JsonObject p) {
        JsonObject activity = find(d.get("knifeActivities"), "id", str(p, "activityId"));
        if (activity == null) return refuse("活动不存在");
        return ok(codeBean(ownCode(false, me, activity)));
    }

    private StandInServer.Resp shareInfo(JsonObject p) {
        ShareCode sc = codes.get(trim(str(p, "shareCode")));
        if (sc == null || sc.draw) return refuse("分享码不存在");
        return ok(infoBean(sc));
    }

    // app/help (knife codes) and app/takeDrawHelp (draw codes): one help per user and code, never one's own.
    private StandInServer.Resp help(Account me, JsonObject p, boolean draw) {
        ShareCode sc = codes.get(trim(str(p, "shareCode")));
        if (sc == null || sc.draw != draw) return refuse("分享码不存在");
        if (sc.owner == me) return refuse("不能给自己助力哦");
        if (sc.helpers.contains(me.userId)) return refuse("您已经助力过了");
        if (sc.helpCount >= needCount(sc)) return refuse("好友已助力完成");
        sc.helpers.add(me.userId);
        sc.helpCount++;
        return ok(infoBean(sc));
    }

    private StandInServer.Resp drawsByType(JsonObject p) {
        String typeId = str(p, "typeId");
        JsonArray out = new JsonArray();
        for (JsonObject draw : objects(d.get("draws"))) {
            if (String.valueOf(str(draw, "typeId")).equals(typeId)) out.add(drawItem(draw));
        }
        return ok(list("list", out));
    }

    private StandInServer.Resp takeDraw(Account me, JsonObject p) {
        JsonObject draw = find(d.get("draws"), "id", str(p, "drawId"));
        if (draw == null) return refuse("抽奖不存在");
        String id = str(draw, "id");
        if (me.draws.contains(id)) return refuse("已参与");
        if (drawCount(id) >= draw.get("countLimit").getAsInt()) return refuse("参与人数已满");
        me.draws.add(id);
        drawCounts.put(id, drawCount(id) + 1);
        return ok(codeBean(ownCode(true, me, draw)));
    }

    private StandInServer.Resp partakeList(Account me) {
        JsonArray out = new JsonArray();
        for (String id : me.draws) out.add(drawItem(find(d.get("draws"), "id", id)));
        return ok(list("list", out));
    }

    private StandInServer.Resp secondTypes(JsonObject p) {
        JsonObject first = find(d.get("welfareTypes"), "id", str(p, "typeId"));
        JsonArray second = first == null ? new JsonArray() : s.pickAll(first.getAsJsonArray("second"), "id", "title");
        return ok(list("list", second));
    }

    // Products of first type `id`, of second type `secondId` when given, page `page` (from 1) of `pageSize`.
    private StandInServer.Resp products(JsonObject p) {
        String id = str(p, "id");
        String secondId = str(p, "secondId");
        int page = Math.max(1, intOr(str(p, "page"), 1));
        int pageSize = Math.max(1, intOr(str(p, "pageSize"), 20));
        JsonArray matching = new JsonArray();
        for (JsonObject product : objects(d.get("products"))) {
            if (!String.valueOf(str(product, "typeId")).equals(id)) continue;
            if (!isEmpty(secondId) && !String.valueOf(str(product, "secondId")).equals(secondId)) continue;
            matching.add(product);
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            pageItems.add(matching.get(i));
        }
        return ok(list("list", s.pickAll(pageItems, "pid", "name", "img", "amount", "convertCount", "toType", "isLimit", "url")));
    }

    // 0 is taken too: the app sends it on purpose (the double video's record, a share roll of 0).
    private StandInServer.Resp takeIntegral(Account me, JsonObject p) {
        BigDecimal amount = "0".equals(trim(str(p, "integral"))) ? BigDecimal.ZERO : positive(str(p, "integral"));
        if (amount == null) return refuse("积分参数错误");
        me.balance = me.balance.add(amount);
        return score(me, amount);
    }

    private StandInServer.Resp reduceIntegral(Account me, JsonObject p) {
        BigDecimal amount = positive(str(p, "integral"));
        if (amount == null) return refuse("积分参数错误");
        if (amount.compareTo(me.balance) > 0) return refuse("积分不足");
        me.balance = me.balance.subtract(amount);
        return score(me, amount);
    }

    private StandInServer.Resp exchangeCard(Account me, JsonObject p) {
        String cardNum = trim(str(p, "cardNum"));
        JsonObject card = find(d.get("cards"), "cardNum", cardNum);
        if (card == null) return refuse("卡号不存在");
        if (!usedCards.add(cardNum)) return refuse("卡号已使用");
        BigDecimal value = card.get("value").getAsBigDecimal();
        me.balance = me.balance.add(value);
        return score(me, value);
    }

    private StandInServer.Resp score(Account me, BigDecimal reward) {
        JsonObject o = new JsonObject();
        o.addProperty("allScore", me.balance.doubleValue());
        o.addProperty("rewardScore", reward.doubleValue());
        return ok(o);
    }

    private StandInServer.Resp proxyStatus(JsonObject p) {
        boolean closed = false;
        for (JsonElement e : d.getAsJsonArray("closedProxies")) {
            closed |= e.getAsString().equals(str(p, "proxyId"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", closed ? "0" : "1");
        return ok(o);
    }

    private StandInServer.Resp apps() {
        JsonArray out = new JsonArray();
        for (JsonObject app : objects(d.get("apps"))) {
            JsonObject o = s.pick(app, "name", "icon", "desc");
            o.addProperty("url", s.baseUrl() + "/static/apk/" + str(app, "file") + ".apk");
            out.add(o);
        }
        return ok(list("list", out));
    }

    private StandInServer.Resp adRecord(Account me, String kind, JsonObject p) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("kind", kind);
        rec.put("userId", String.valueOf(me.userId));
        for (String key : new String[]{"type", "platform", "appId", "proxyId"}) {
            rec.put(key, str(p, key));
        }
        s.adRecords.add(rec);
        return ok(null);
    }

    private ShareCode ownCode(boolean draw, Account me, JsonObject activity) {
        String key = (draw ? "draw:" : "knife:") + me.userId + ":" + str(activity, "id");
        ShareCode sc = ownCodes.get(key);
        if (sc == null) {
            sc = new ShareCode();
            do {
                sc.code = newCode(CODE_CHARS, 6);
            } while (codes.containsKey(sc.code));
            sc.draw = draw;
            sc.activity = activity;
            sc.owner = me;
            codes.put(sc.code, sc);
            ownCodes.put(key, sc);
        }
        return sc;
    }

    // KnifeCodeBean: the owner's view of a code (a draw's title is its first prize).
    private JsonObject codeBean(ShareCode sc) {
        JsonObject o = new JsonObject();
        o.add("activityId", sc.activity.get("id"));
        o.addProperty("shareCode", sc.code);
        o.add("title", s.resolve(sc.activity.get(sc.draw ? "firstPrize" : "title")));
        o.add("img", s.resolve(sc.activity.get("img")));
        o.addProperty("helpCount", sc.helpCount);
        o.addProperty("needCount", needCount(sc));
        return o;
    }

    // KnifeInfoBean: a friend's view of a code, with the owner's name.
    private JsonObject infoBean(ShareCode sc) {
        JsonObject o = codeBean(sc);
        JsonObject info = new JsonObject();
        info.add("activityId", o.get("activityId"));
        info.add("shareCode", o.get("shareCode"));
        info.addProperty("name", sc.owner.name);
        for (String key : new String[]{"title", "img", "helpCount", "needCount"}) {
            info.add(key, o.get(key));
        }
        return info;
    }

    private JsonObject drawItem(JsonObject draw) {
        JsonObject o = s.pick(draw, "id", "smallImg", "img", "firstPrize", "countLimit");
        o.addProperty("count", drawCount(str(draw, "id")));
        return o;
    }

    private int drawCount(String drawId) {
        return drawCounts.getOrDefault(drawId, 0);
    }

    private static int needCount(ShareCode sc) {
        return sc.activity.get("needCount").getAsInt();
    }

    private static JsonObject find(JsonElement array, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : objects(array)) {
            if (value.equals(str(o, field))) return o;
        }
        return null;
    }

    private String newCode(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static BigDecimal positive(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            return v.signum() > 0 ? v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int intOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(name, items);
        return o;
    }

    private static StandInServer.Resp ok(JsonElement body) {
        return envelope(1, "ok", body);
    }

    private static StandInServer.Resp refuse(String msg) {
        return envelope(0, msg, null);
    }
}
