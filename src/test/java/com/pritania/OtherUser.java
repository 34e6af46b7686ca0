package com.pritania;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sw.waterfall.Waterfalls;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test support: an account logged in to the current stand-in server straight over HTTP, beside
 * the app's own user (a friend who shares codes, or a second look at the app's account).
 */
final class OtherUser {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    final JsonObject login;

    /** app/appLogin with that wxId and type (1 WeChat, 2 QQ, 3 tourist); no name is sent. */
    OtherUser(String wxId, String type) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("wxId", wxId);
        p.addProperty("type", type);
        login = post("app/appLogin", p, null).getAsJsonObject("resultBody");
    }

    /** A path of the app API with this user's token; returns the whole answer envelope. */
    JsonObject post(String path, JsonObject params) throws Exception {
        return post(path, params, login.get("token").getAsString());
    }

    private static JsonObject post(String path, JsonObject params, String token) throws Exception {
        Request.Builder request = new Request.Builder()
                .url(Waterfalls.server().baseUrl() + "/miniapp/" + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toString()));
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static JsonObject params(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
