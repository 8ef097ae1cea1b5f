package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend (ApiConfig.BASE_URL, placeholder host rideapp.example) on
 * 127.0.0.1. It serves the endpoint map (POST BASE_URL/endpoint) and the "fmm.cfg.config"
 * config, both built from its registered endpoint keys, the legacy JSON service at BASE_URL
 * (LegacyServices), and any route a test or a handler class
 * registers with route() or endpoint(). Replies use the app's envelope {result, code, message,
 * data}. The port comes from the mama.backend.port property (set by the build) or is any free one.
 */
public final class BackendStub {

    private static BackendStub instance;

    private final HttpServer server;
    private final String base;
    /** Endpoint key to path on this server; the config hands them out as full URLs. */
    private final Map<String, String> endpoints = new ConcurrentHashMap<>();
    /** The "fmm.cfg" section of the config. */
    public final JsonObject cfg = new JsonObject();
    /** Tokens this backend issued; see TokenHandler and Authorized. */
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The legacy JSON service at BASE_URL, dispatching on "serviceName". */
    public final LegacyServices legacy = new LegacyServices();

    public static synchronized BackendStub start() throws IOException {
        if (instance == null) {
            instance = new BackendStub(Integer.getInteger("mama.backend.port", 0));
        }
        return instance;
    }

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        if (System.getProperty("mama.api.base") == null) {
            System.setProperty("mama.api.base", base + "/api/api");
        }
        cfg.add("kinesis", new JsonObject());
        cfg.addProperty("fmm.plce.apikey", "");
        route("/api/api", legacy);
        route("/api/api/endpoint", ex -> {
            JsonObject data = new JsonObject();
            data.add("cid", read(ex).get("cid"));
            JsonObject map = new JsonObject();
            map.addProperty("fmm.cfg.config", url(endpoints.get("fmm.cfg.config")));
            data.add("endpoint", map);
            reply(ex, data);
        });
        endpoint("fmm.cfg.config", "/fmm/cfg/config", ex -> {
            JsonObject map = new JsonObject();
            endpoints.forEach((key, path) -> map.addProperty(key, url(path)));
            JsonObject data = new JsonObject();
            data.add("fmm.endpoints", map);
            JsonObject section = cfg.deepCopy();
            section.add("zid", read(ex).get("zid"));
            data.add("fmm.cfg", section);
            reply(ex, data);
        });
        server.start();
    }

    public String url(String path) {
        return path.contains("://") ? path : base + path;
    }

    /** Publishes key in the config as a URL another stand-in serves (see PushServer). */
    public void publish(String key, String url) {
        endpoints.put(key, url);
    }

    /** Serves every path under the given prefix; a later route for the same prefix replaces it. */
    public synchronized void route(String prefix, HttpHandler handler) {
        try {
            server.removeContext(prefix);
        } catch (IllegalArgumentException notThere) {
        }
        server.createContext(prefix, handler);
    }

    /** Publishes key in the config as this server's URL for path ({param} parts allowed). */
    public void endpoint(String key, String path, HttpHandler handler) {
        endpoints.put(key, path);
        int param = path.indexOf('{');
        route(param < 0 ? path : path.substring(0, param), handler);
    }

    /** The request body as a JSON object; empty when there is none. */
    public static JsonObject read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    /** Success envelope around data. */
    public static void reply(HttpExchange ex, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", true);
        body.addProperty("code", 0);
        body.add("data", data);
        send(ex, 200, body.toString());
    }

    public static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
