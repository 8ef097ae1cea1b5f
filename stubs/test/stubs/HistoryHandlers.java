package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the backend calls of the trip history and the package purchase path. It keeps the
 * scheduled trips (by request key), the votes given, the packages on sale (by country and type) and
 * each passenger's purchases, and answers from that and the request: trip detail
 * (cfcb.sche.trips-get-by-request-key), passenger cancel, driver swap and confirm-on-trip, the
 * legacy PASSENGER_VOTE_ROUTE, packages for sale, purchased packages, and a purchase of a package
 * with a card (sytario-on-premise-api.promotion-*).
 */
public class HistoryHandlers {

    private final Map<String, JsonObject> trips = new ConcurrentHashMap<>();
    public final List<JsonObject> votes = new CopyOnWriteArrayList<>();
    private final List<JsonObject> packages = new CopyOnWriteArrayList<>();
    private final Map<String, JsonArray> purchased = new ConcurrentHashMap<>();

    public static HistoryHandlers install(BackendStub stub) {
        HistoryHandlers history = new HistoryHandlers();
        stub.endpoint("cfcb.sche.trips-get-by-request-key", "/cfcb/sche/trips/by-request-key", ex -> {
            JsonObject trip = history.trips.get(text(BackendStub.read(ex), "requestKey"));
            if (trip == null) {
                fail(ex, 404, "trip not found");
            } else {
                BackendStub.reply(ex, trip.deepCopy());
            }
        });
        stub.endpoint("cfcb.sche.trips-passenger-cancel", "/cfcb/sche/trips/passenger-cancel", ex -> {
            String id = text(BackendStub.read(ex), "id");
            JsonObject trip = history.trips.values().stream()
                    .filter(t -> id.equals(text(t, "id"))).findFirst().orElse(null);
            if (trip == null) {
                fail(ex, 404, "trip not found");
            } else if (is(trip, "FINISHED", "EXPIRED", "CANCELED", "DRIVER_CANCELED", "PORTAL_CANCELED")) {
                fail(ex, 409, "the trip can no longer be cancelled");
            } else {
                trip.addProperty("status", "CANCELED");
                BackendStub.reply(ex, JsonNull.INSTANCE);
            }
        });
        stub.endpoint("cfcb.sche.trips-passenger-swap-driver", "/cfcb/sche/trips/passenger-swap-driver", ex -> {
            JsonObject trip = history.trips.get(text(BackendStub.read(ex), "requestKey"));
            if (trip == null || !is(trip, "AWARDED")) {
                fail(ex, 409, "no driver to swap");
            } else {
                trip.addProperty("status", "BROADCAST");
                trip.remove("driverPhone");
                trip.remove("voiceId");
                trip.remove("avatarUrl");
                BackendStub.reply(ex, JsonNull.INSTANCE);
            }
        });
        stub.endpoint("cfcb.sche.trips-passenger-confirm-on-trip", "/cfcb/sche/trips/passenger-confirm-on-trip", ex -> {
            JsonObject request = BackendStub.read(ex);
            JsonObject trip = history.trips.get(text(request, "requestKey"));
            if (trip == null || !text(request, "passengerId").equals(text(trip, "passengerId"))) {
                fail(ex, 404, "trip not found");
            } else {
                trip.addProperty("confirmed", true);
                BackendStub.reply(ex, JsonNull.INSTANCE);
            }
        });
        stub.legacy.register("PASSENGER_VOTE_ROUTE", request -> {
            history.votes.add(request);
            JsonObject error = new JsonObject();
            error.addProperty("code", "1000");
            JsonObject response = new JsonObject();
            response.add("error", error);
            return response;
        });
        stub.endpoint("sytario-on-premise-api.promotion-get-list-package-for-sale", "/on-premise/promotion/packages-for-sale", ex -> {
            JsonObject request = BackendStub.read(ex);
            JsonArray list = new JsonArray();
            for (JsonObject item : history.packages) {
                if (text(item, "countryCode").equals(text(request, "countryCode"))
                        && text(item, "packageType").equals(text(request, "packageType"))) {
                    list.add(item.deepCopy());
                }
            }
            BackendStub.reply(ex, list);
        });
        stub.endpoint("sytario-on-premise-api.promotion-get-history_purchased-package", "/on-premise/promotion/purchased-packages", ex -> {
            JsonArray list = history.purchased.get(text(BackendStub.read(ex), "passengerId"));
            BackendStub.reply(ex, list == null ? new JsonArray() : list.deepCopy());
        });
        stub.endpoint("sytario-on-premise-api.promotion-purchased-package-for-sale", "/on-premise/promotion/purchase-package", ex -> {
            JsonObject request = BackendStub.read(ex);
            JsonObject item = history.packages.stream()
                    .filter(p -> text(p, "packageId").equals(text(request, "packageId"))).findFirst().orElse(null);
            if (item == null) {
                fail(ex, 404, "package not on sale");
            } else if (!request.has("cardId") || request.get("cardId").getAsLong() <= 0) {
                fail(ex, 402, "no card to pay with");
            } else {
                JsonObject bought = item.deepCopy();
                long days = bought.has("totalEffectiveDate") ? bought.get("totalEffectiveDate").getAsLong() : 0;
                bought.addProperty("expiredDate", System.currentTimeMillis() + days * 24 * 60 * 60 * 1000);
                bought.addProperty("cardId", request.get("cardId").getAsLong());
                history.purchased.computeIfAbsent(text(request, "passengerId"), p -> new JsonArray()).add(bought);
                BackendStub.reply(ex, JsonNull.INSTANCE);
            }
        });
        return history;
    }

    /** A scheduled trip; fields as the trip detail returns them (id, status, address, totalFare, ...). */
    public JsonObject addTrip(String requestKey, String id, String passengerId, String status) {
        JsonObject trip = new JsonObject();
        trip.addProperty("requestKey", requestKey);
        trip.addProperty("id", id);
        trip.addProperty("passengerId", passengerId);
        trip.addProperty("status", status);
        trip.addProperty("createdAt", System.currentTimeMillis());
        trips.put(requestKey, trip);
        return trip;
    }

    public JsonObject trip(String requestKey) {
        return trips.get(requestKey);
    }

    public void addPackage(String countryCode, int packageId, String title, int price, int days) {
        JsonObject item = new JsonObject();
        item.addProperty("countryCode", countryCode);
        item.addProperty("packageType", "PROMOTION_PACKAGE");
        item.addProperty("packageId", packageId);
        item.addProperty("title", title);
        item.addProperty("description", title);
        item.addProperty("content", "<p>" + title + "</p>");
        item.addProperty("price", price);
        item.addProperty("totalEffectiveDate", days);
        packages.add(item);
    }

    private static boolean is(JsonObject trip, String... statuses) {
        for (String status : statuses) {
            if (status.equalsIgnoreCase(text(trip, "status"))) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }
}
