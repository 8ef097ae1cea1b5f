package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend calls of the home screen's tabs. It keeps what they show (service
 * sections, banners, news, bookings and loyalty info per user, promotions per country) and builds
 * each answer from that and the request: the home page config (fmm.cfg.fmm-homepage), news
 * (fmm.news.get-news), brief bookings (fmm.bkbd.bkbd-get-list-brief-bkbd), loyalty info
 * (fmm.llp.get-user-current-info), logout (fmm.mur.usr.logout) and the legacy promotion lists
 * FMM_GET_LIST_PROMOTION (offers) and GET_LIST_PROMOTION (promotions).
 */
public class HomeHandlers {

    public final JsonArray sections = new JsonArray();
    public final JsonArray banners = new JsonArray();
    public final JsonArray intro = new JsonArray();
    public final JsonArray news = new JsonArray();
    private final Map<String, JsonArray> bookings = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> memberships = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> offers = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> promotions = new ConcurrentHashMap<>();
    /** Session tokens that have logged out. */
    public final Set<String> loggedOut = ConcurrentHashMap.newKeySet();

    public static HomeHandlers install(BackendStub stub) {
        HomeHandlers home = new HomeHandlers();
        stub.endpoint("fmm.cfg.fmm-homepage", "/fmm/cfg/fmm-homepage", ex -> {
            JsonObject data = new JsonObject();
            data.add("fmm.cfg.user-services", home.sections.deepCopy());
            data.add("fmm.cfg.mini-banners", home.banners.deepCopy());
            data.add("fmm.cfg.additional-info", home.intro.deepCopy());
            BackendStub.reply(ex, data);
        });
        stub.endpoint("fmm.news.get-news", "/fmm/news/get-news", ex -> BackendStub.reply(ex, home.news.deepCopy()));
        stub.endpoint("fmm.bkbd.bkbd-get-list-brief-bkbd", "/fmm/bkbd/brief", ex ->
                BackendStub.reply(ex, home.of(home.bookings, BackendStub.read(ex), "sytarioId", new JsonArray())));
        stub.endpoint("fmm.llp.get-user-current-info", "/fmm/llp/current-info", ex -> {
            JsonObject membership = home.memberships.get(key(BackendStub.read(ex), "sytarioId"));
            BackendStub.reply(ex, membership == null ? JsonNull.INSTANCE : membership);
        });
        stub.endpoint("fmm.mur.usr.logout", "/fmm/mur/usr/logout", ex -> {
            String token = ex.getRequestHeaders().getFirst("Authorization");
            if (token == null || token.isEmpty()) {
                BackendStub.send(ex, 401, "");
                return;
            }
            stub.tokens.remove(token);
            home.loggedOut.add(token);
            BackendStub.reply(ex, JsonNull.INSTANCE);
        });
        stub.legacy.register("FMM_GET_LIST_PROMOTION", request -> legacyList(home.of(home.offers, request, "countryCode", new JsonArray())));
        stub.legacy.register("GET_LIST_PROMOTION", request -> legacyList(home.of(home.promotions, request, "countryCode", new JsonArray())));
        return home;
    }

    /** A service tile in the section with the given title (added when new). */
    public void addService(String section, String type, String title) {
        JsonObject service = new JsonObject();
        service.addProperty("type", type);
        service.addProperty("title", title);
        for (JsonElement existing : sections) {
            if (section.equals(existing.getAsJsonObject().get("title").getAsString())) {
                existing.getAsJsonObject().getAsJsonArray("items").add(service);
                return;
            }
        }
        JsonObject created = new JsonObject();
        created.addProperty("title", section);
        created.add("items", new JsonArray());
        created.getAsJsonArray("items").add(service);
        sections.add(created);
    }

    /**
     * A booking of the user in the home carousel. made is the booking as it was made (requestKey,
     * fare type, pickup and destination with their points, pickup time); status is where it stands.
     */
    public void addBooking(String sytarioId, String serviceType, JsonObject made, String status) {
        JsonObject request = made.deepCopy();
        request.addProperty("status", status);
        JsonObject info = new JsonObject();
        info.addProperty("status", status);
        JsonObject booking = new JsonObject();
        booking.add("request", request);
        booking.add("info", info);
        JsonObject entry = new JsonObject();
        entry.addProperty("serviceType", serviceType);
        entry.add("booking", booking);
        bookings.computeIfAbsent(sytarioId, id -> new JsonArray()).add(entry);
    }

    public void setMembership(String sytarioId, int level, long points) {
        JsonObject membership = new JsonObject();
        membership.addProperty("level", level);
        membership.addProperty("points", points);
        memberships.put(sytarioId, membership);
    }

    /** An offer shown in the home tab's strip and the offers tab. */
    public void addOffer(String countryCode, String title, String image, String content) {
        JsonObject offer = new JsonObject();
        offer.addProperty("title", title);
        offer.addProperty("image", image);
        offer.addProperty("content", content);
        offers.computeIfAbsent(countryCode, c -> new JsonArray()).add(offer);
    }

    /** A promotion of the promotions tab. */
    public void addPromotion(String countryCode, String title, String description, String content) {
        JsonObject promotion = new JsonObject();
        promotion.addProperty("title", title);
        promotion.addProperty("description", description);
        promotion.addProperty("content", content);
        promotions.computeIfAbsent(countryCode, c -> new JsonArray()).add(promotion);
    }

    private <T extends JsonElement> T of(Map<String, T> byKey, JsonObject request, String field, T none) {
        T found = byKey.get(key(request, field));
        return found == null ? none : (T) found.deepCopy();
    }

    private static String key(JsonObject request, String field) {
        JsonElement value = request.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject legacyList(JsonArray items) {
        JsonObject error = new JsonObject();
        error.addProperty("code", "1000");
        JsonObject response = new JsonObject();
        response.add("error", error);
        response.add("lstPromotion", items);
        return response;
    }
}
