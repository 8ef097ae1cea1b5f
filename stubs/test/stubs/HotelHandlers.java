package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the hosts of the hotel and air-ticket screens (mobi.sytario.hotel): the info JSON at a
 * HOTEL_TICKET / AIR_TICKET service's jsonInfoUrlVi/En (a plain array of {style, image, title,
 * description} cards, per service and language, that a test adds with addInfo), and the partner web
 * pages (Gotadi, TamVuong) that the config keys sytario-on-premise-core.webview-gotadi and
 * .webview-tamvuong name: GET {page}/{token}?country&product&confirm answers the partner's page for a
 * token this backend issued (401 for any other). Each page served is kept (pages) with its partner,
 * token and query.
 */
public final class HotelHandlers {

    private final BackendStub stub;
    /** service type + "/" + language to its info cards. */
    private final Map<String, JsonArray> info = new ConcurrentHashMap<>();
    /** The partner pages served: partner, token and the query's fields. */
    public final List<Map<String, String>> pages = new CopyOnWriteArrayList<>();

    private HotelHandlers(BackendStub stub) {
        this.stub = stub;
    }

    public static HotelHandlers install(BackendStub stub) {
        HotelHandlers hotel = new HotelHandlers(stub);
        stub.route("/hotel/info/", ex -> {
            String[] parts = ex.getRequestURI().getPath().substring("/hotel/info/".length()).split("/");
            JsonArray cards = parts.length == 2 ? hotel.info.get(parts[0] + "/" + parts[1]) : null;
            BackendStub.send(ex, cards == null ? 404 : 200, cards == null ? "" : cards.toString());
        });
        stub.endpoint("sytario-on-premise-core.webview-gotadi", "/partner/gotadi", ex -> hotel.page(ex, "gotadi"));
        stub.endpoint("sytario-on-premise-core.webview-tamvuong", "/partner/tamvuong", ex -> hotel.page(ex, "tamvuong"));
        return hotel;
    }

    /**
     * A HOTEL_TICKET or AIR_TICKET tile in the home section: its info URLs point here and its
     * sub-services are the partners given as {type, title} pairs.
     */
    public void addTile(HomeHandlers home, String section, String type, String title, String... partners) {
        home.addService(section, type, title);
        for (com.google.gson.JsonElement existing : home.sections) {
            for (com.google.gson.JsonElement item : existing.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject service = item.getAsJsonObject();
                if (type.equals(service.get("type").getAsString()) && !service.has("subService")) {
                    service.addProperty("jsonInfoUrlVi", stub.url("/hotel/info/" + type + "/vi"));
                    service.addProperty("jsonInfoUrlEn", stub.url("/hotel/info/" + type + "/en"));
                    JsonArray subs = new JsonArray();
                    for (int i = 0; i + 1 < partners.length; i += 2) {
                        JsonObject sub = new JsonObject();
                        sub.addProperty("type", partners[i]);
                        sub.addProperty("title", partners[i + 1]);
                        sub.addProperty("description", partners[i + 1]);
                        subs.add(sub);
                    }
                    service.add("subService", subs);
                }
            }
        }
    }

    /** An info card of a service type in a language ("vi" or "en"). */
    public void addInfo(String type, String language, String title, String description) {
        JsonObject card = new JsonObject();
        card.addProperty("style", 0);
        card.addProperty("title", title);
        card.addProperty("description", description);
        info.computeIfAbsent(type + "/" + language, k -> new JsonArray()).add(card);
    }

    private void page(HttpExchange ex, String partner) throws IOException {
        String path = ex.getRequestURI().getPath();
        String token = path.substring(path.lastIndexOf('/') + 1);
        if (!stub.tokens.contains(token)) {
            BackendStub.send(ex, 401, "");
            return;
        }
        Map<String, String> page = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                page.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        page.put("partner", partner);
        page.put("token", token);
        pages.add(page);
        byte[] html = ("<html><body><h1>" + partner + "</h1><p>" + page.getOrDefault("product", "flight")
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, html.length);
        ex.getResponseBody().write(html);
        ex.close();
    }
}
