// Stand-in for every server the app (com.pritania) and the waterfall library (com.sw.waterfall) talk to: app API,
// flow config, log upload, GDT and Kuaishou server bidding and static files, on 127.0.0.1, routed by path only.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final String baseUrl;
    final JsonObject data;

    private final List<String> requests = new ArrayList<>();
    final List<String> notices = new ArrayList<>();
    final List<Map<String, Object>> uploadedLogs = new ArrayList<>();
    final List<Map<String, String>> adRecords = new ArrayList<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    private final WaterfallEndpoints waterfall;
    private final AppEndpoints app;

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("standin/server/data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        waterfall = new WaterfallEndpoints(this);
        app = new AppEndpoints(this);
    }

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<Map<String, Object>> uploadedLogs() {
        return new ArrayList<>(uploadedLogs);
    }

    public synchronized List<String> notices() {
        return new ArrayList<>(notices);
    }

    public synchronized List<Map<String, String>> adRecords() {
        return new ArrayList<>(adRecords);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                requests.add(req.path);
                resp = route(req);
            }
        } catch (Exception e) {
            resp = new Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", resp.type);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            if (resp.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(resp.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Resp route(Req r) {
        String p = r.path;
        if (p.startsWith("/static/flow/") && p.endsWith(".json")) return r.only("GET", () -> waterfall.flowConfig(r));
        if (p.equals("/miniapp/config/getIP")) return r.only("GET", () -> waterfall.clientIp(r));
        if (p.equals("/log/statistic/uploadAdInfoNew")) return r.only("POST", () -> waterfall.uploadLogs(r));
        if (p.equals("/server_bidding")) return r.only("POST", () -> waterfall.gdtBid(r));
        if (p.equals("/rest/e/v4/open/univ")) return r.only("POST", () -> waterfall.ksBid(r));
        if (p.matches("/(gdt|ks)/(win|loss)")) return r.only("GET", () -> waterfall.notice(r));
        if (p.equals("/news-app/video/findspflby")) return r.only("GET", () -> app.videos(r));
        if (p.startsWith("/miniapp/")) return r.only("POST", () -> app.handle(r));
        if (p.startsWith("/static/")) return r.only("GET", () -> staticFile(r));
        return notFound();
    }

    // /static/**: a solid-colour PNG for images, a page naming the path for .html, an empty zip for .apk.
    private Resp staticFile(Req r) {
        String p = r.path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            // Every image path gets a 200 answer with a generated PNG that is cached per path, so
            // an image url never 404s here, unlike a real file host, which answers only for files
            // it holds.
            return new Resp(200, "image/png", images.computeIfAbsent(r.path, StandInServer::placeholderPng));
        }
        if (p.endsWith(".html")) {
            String name = r.path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                    + name + "</h1></body></html>";
            return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (p.endsWith(".apk")) {
            byte[] emptyZip = new byte[22];
            emptyZip[0] = 'P';
            emptyZip[1] = 'K';
            emptyZip[2] = 5;
            emptyZip[3] = 6;
            return new Resp(200, "application/vnd.android.package-archive", emptyZip);
        }
        return notFound();
    }

    private static byte[] placeholderPng(String path) {
        float hue = (path.hashCode() & 0xFFFF) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A data string that is a server path ("/static/...") becomes an absolute url of this server. */
    JsonElement resolve(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/static/")) {
            return new JsonPrimitive(baseUrl + e.getAsString());
        }
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    /** The named fields of a data object (in that order), urls resolved. */
    JsonObject pick(JsonObject src, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            o.add(n, resolve(src.get(n)));
        }
        return o;
    }

    JsonArray pickAll(JsonArray src, String... names) {
        JsonArray a = new JsonArray();
        for (JsonElement e : src) {
            a.add(pick(e.getAsJsonObject(), names));
        }
        return a;
    }

    static Resp json(int status, Object body) {
        String s = body instanceof String ? (String) body : GSON.toJson(body);
        return new Resp(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Resp notFound() {
        return new Resp(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final class Req {
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;
        final String token;
        final String remoteIp;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            token = ex.getRequestHeaders().getFirst("token");
            remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
        }

        /** The body as a JSON object; an empty or non-object body reads as {}. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        Resp only(String expected, java.util.function.Supplier<Resp> handler) {
            if (!expected.equals(method)) {
                return new Resp(405, "text/plain; charset=utf-8", ("use " + expected).getBytes(StandardCharsets.UTF_8));
            }
            return handler.get();
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static List<JsonObject> objects(JsonElement array) {
        if (array == null || !array.isJsonArray()) return Collections.emptyList();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }
}
