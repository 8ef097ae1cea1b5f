package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's rental ("FAST_RENT") services that FcbRentActivity, the rental list
 * (rent.ui.RentListFragment) and FastRentDetailActivity call, and for the route history list of
 * HistoryFragmentCar. It keeps the rental packages on offer (addPackage: a vehicle type with its
 * hour/km packages and their prices), the fare tokens it hands out, the rentals made and the
 * passengers' finished car routes (addRoute), and answers from those and the request: the packages
 * for a pickup point and time (cfcb.fare.api-get-package-fast-rent-config), a rental made with a
 * token it issued, refused when the pickup time is sooner than leadMinutes from now or the token or
 * price is not its own (cfcb.rent.create-request), rentals looked up by request key
 * (cfcb.rent.get-by-request-key) and by the passenger's mobile (cfcb.rent.get-by-mobile), the
 * passenger's confirmation on trip, driver swap and cancel by id (cfcb.rent.passenger-*), and the
 * legacy API_LIST_ROUTE_HISTORY and API_VIEW_ROUTE_DETAIL (a kept route by its routeId). A test gives a rental a driver with award. During the ride the
 * passenger may buy extra hours (addExtraPackage): the extra packages on offer for the rental whose
 * fare token is sent (cfcb.fare.api-get-list-package-extra-fast-rent) and the purchase of one for a
 * rental by request key with that rental's token, recorded on the rental
 * (cfcb.fare.api-pay-package-extra-fast-rent). A test ends a rental's ride with finish; the passenger's
 * rating (legacy PASSENGER_VOTE_ROUTE) is kept on the route it names, else (a rental's names none) on
 * their latest finished rental.
 */
public final class RentHandlers {

    private static final String PENDING = "PENDING", BROADCAST = "BROADCAST", AWARDED = "AWARDED", CANCELED = "CANCELED",
            FINISHED = "FINISHED";

    /** One package of a vehicle type: code, type (hours), title, detail and price. */
    private record Offer(String vehicleType, String fareMethod, String currency, long fareId, long code, int hours,
                         String title, String detail, long price) {
    }

    /** A package price handed out with its token, for the point and time asked. */
    private record Quote(String token, Offer offer, long time) {
    }

    private final AtomicLong next = new AtomicLong(500);
    /** Minutes from now before which a rental's pickup time is refused (code 5016). */
    public volatile int leadMinutes = 30;
    private final List<Offer> offers = new ArrayList<>();
    private final Map<String, Quote> quotes = new ConcurrentHashMap<>();
    /** Every rental made, oldest first; guarded by this. */
    private final List<JsonObject> rents = new ArrayList<>();
    private final Map<String, JsonArray> routes = new ConcurrentHashMap<>();
    /** The extra-hour packages a rental's passenger may buy during the ride; guarded by this. */
    private final List<JsonObject> extras = new ArrayList<>();

    public static RentHandlers install(BackendStub stub) {
        RentHandlers h = new RentHandlers();
        h.endpoint(stub, "cfcb.fare.api-get-package-fast-rent-config", "/cfcb/fare/package-fast-rent-config", h::packages);
        h.endpoint(stub, "cfcb.rent.create-request", "/cfcb/rent/create-request", h::create);
        h.endpoint(stub, "cfcb.rent.get-by-request-key", "/cfcb/rent/get-by-request-key", ex -> {
            JsonObject rent = h.byKey(string(BackendStub.read(ex), "requestKey"));
            if (rent == null) {
                fail(ex, 4004, "Rental not found");
            } else {
                BackendStub.reply(ex, rent);
            }
        });
        h.endpoint(stub, "cfcb.rent.get-by-mobile", "/cfcb/rent/get-by-mobile", ex -> {
            String mobile = string(BackendStub.read(ex), "mobile");
            JsonArray list = new JsonArray();
            synchronized (h) {
                for (int i = h.rents.size() - 1; i >= 0; i--) {
                    if (h.rents.get(i).get("mobile").getAsString().equals(mobile)) {
                        list.add(h.rents.get(i).deepCopy());
                    }
                }
            }
            BackendStub.reply(ex, list);
        });
        h.endpoint(stub, "cfcb.rent.passenger-confirm-on-trip", "/cfcb/rent/passenger-confirm-on-trip", ex -> {
            JsonObject request = BackendStub.read(ex);
            synchronized (h) {
                JsonObject rent = h.rent(string(request, "requestKey"));
                if (rent == null || !String.valueOf(string(request, "passengerId")).equals(string(rent, "passengerId"))) {
                    fail(ex, 4004, "Rental not found");
                    return;
                }
                rent.addProperty("confirmed", true);
            }
            BackendStub.reply(ex, JsonNull.INSTANCE);
        });
        h.endpoint(stub, "cfcb.rent.passenger-swap-driver", "/cfcb/rent/passenger-swap-driver", ex -> {
            JsonObject request = BackendStub.read(ex);
            synchronized (h) {
                JsonObject rent = h.rent(string(request, "requestKey"));
                if (rent == null || !AWARDED.equals(string(rent, "status"))
                        || !String.valueOf(string(request, "passengerId")).equals(string(rent, "passengerId"))) {
                    fail(ex, 4009, "No driver to swap");
                    return;
                }
                rent.addProperty("status", BROADCAST);
                for (String field : new String[]{"primaryInfo", "secondaryInfo", "driverPhone", "avatarUrl", "voiceId"}) {
                    rent.remove(field);
                }
            }
            BackendStub.reply(ex, JsonNull.INSTANCE);
        });
        h.endpoint(stub, "cfcb.rent.passenger-cancel-request", "/cfcb/rent/passenger-cancel-request", ex -> {
            String id = string(BackendStub.read(ex), "id");
            synchronized (h) {
                JsonObject rent = h.rents.stream().filter(r -> r.get("id").getAsString().equals(id)).findFirst().orElse(null);
                if (rent == null) {
                    fail(ex, 4004, "Rental not found");
                    return;
                }
                String status = string(rent, "status");
                if (!PENDING.equals(status) && !BROADCAST.equals(status) && !AWARDED.equals(status)) {
                    fail(ex, 4009, "The rental can no longer be cancelled");
                    return;
                }
                rent.addProperty("status", CANCELED);
            }
            BackendStub.reply(ex, JsonNull.INSTANCE);
        });
        h.endpoint(stub, "cfcb.fare.api-get-list-package-extra-fast-rent", "/cfcb/fare/list-package-extra-fast-rent", ex -> {
            String token = string(BackendStub.read(ex), "fareToken");
            JsonArray list = new JsonArray();
            synchronized (h) {
                JsonObject rent = h.rents.stream().filter(r -> String.valueOf(token).equals(string(r, "fareToken")))
                        .findFirst().orElse(null);
                if (rent == null || CANCELED.equals(string(rent, "status"))) {
                    fail(ex, 4004, "Rental not found");
                    return;
                }
                h.extras.forEach(e -> list.add(e.deepCopy()));
            }
            BackendStub.reply(ex, list);
        });
        h.endpoint(stub, "cfcb.fare.api-pay-package-extra-fast-rent", "/cfcb/fare/pay-package-extra-fast-rent", ex -> {
            JsonObject request = BackendStub.read(ex);
            synchronized (h) {
                JsonObject rent = h.rent(string(request, "requestKey"));
                if (rent == null || CANCELED.equals(string(rent, "status"))
                        || !String.valueOf(string(request, "fareToken")).equals(string(rent, "fareToken"))
                        || !String.valueOf(string(request, "passengerId")).equals(string(rent, "passengerId"))) {
                    fail(ex, 4004, "Rental not found");
                    return;
                }
                JsonObject extra = h.extras.stream().filter(e -> string(e, "code").equals(string(request, "packageId")))
                        .findFirst().orElse(null);
                if (extra == null) {
                    fail(ex, 4004, "Package not found");
                    return;
                }
                JsonObject bought = extra.deepCopy();
                bought.addProperty("cardId", string(request, "cardId"));
                if (!rent.has("extraPackages")) {
                    rent.add("extraPackages", new JsonArray());
                }
                rent.getAsJsonArray("extraPackages").add(bought);
                rent.addProperty("totalFare", rent.get("totalFare").getAsLong() + extra.get("price").getAsLong());
            }
            BackendStub.reply(ex, JsonNull.INSTANCE);
        });
        stub.legacy.register("PASSENGER_VOTE_ROUTE", request -> {
            JsonObject error = new JsonObject();
            synchronized (h) {
                JsonObject route = h.route(String.valueOf(string(request, "routeId")));
                // a rental's vote names no route: it goes to the passenger's latest finished rental
                JsonObject rent = null;
                for (JsonObject r : h.rents) {
                    if (FINISHED.equals(string(r, "status"))
                            && String.valueOf(string(request, "passengerId")).equals(string(r, "passengerId"))) {
                        rent = r;
                    }
                }
                if (route != null && h.routes.getOrDefault(String.valueOf(string(request, "passengerId")), new JsonArray()).contains(route)) {
                    rent = route;
                }
                if (rent == null) {
                    error.addProperty("code", "4004");
                    error.addProperty("message", "No finished rental to rate");
                } else {
                    rent.addProperty("rating", String.valueOf(number(request, "rating")));
                    rent.addProperty("commentRating", string(request, "commentRating"));
                    error.addProperty("code", "1000");
                }
            }
            JsonObject response = new JsonObject();
            response.add("error", error);
            return response;
        });
        stub.legacy.register("API_LIST_ROUTE_HISTORY", request -> {
            JsonArray all = h.routes.getOrDefault(String.valueOf(string(request, "passengerId")), new JsonArray());
            int size = (int) Math.max(1, number(request, "itemsPerPage"));
            int from = (int) Math.max(0, (number(request, "pagingNo") - 1) * size);
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i).deepCopy());
            }
            JsonObject error = new JsonObject();
            error.addProperty("code", "1000");
            JsonObject response = new JsonObject();
            response.add("error", error);
            response.addProperty("hasMore", from + size < all.size());
            response.addProperty("numberOfRoute", all.size());
            response.add("routeList", page);
            return response;
        });
        stub.legacy.register("API_VIEW_ROUTE_DETAIL", request -> {
            JsonObject route = h.route(String.valueOf(string(request, "routeId")));
            if (route != null) {
                JsonObject response = new JsonObject();
                response.add("route", route.deepCopy());
                return response;
            }
            JsonObject error = new JsonObject();
            error.addProperty("code", "4004");
            error.addProperty("message", "Route not found");
            JsonObject response = new JsonObject();
            response.add("error", error);
            return response;
        });
        return h;
    }

    /** A package of the vehicle type (fare method AUTO) on offer everywhere, at any time. */
    public synchronized void addPackage(String vehicleType, String currency, long code, int hours, String title,
                                        String detail, long price) {
        long fareId = offers.stream().filter(o -> o.vehicleType.equals(vehicleType)).mapToLong(Offer::fareId)
                .findFirst().orElseGet(next::incrementAndGet);
        offers.add(new Offer(vehicleType, "AUTO", currency, fareId, code, hours, title, detail, price));
    }

    /** An extra package (hours added to a rental during its ride) on offer for every rental. */
    public synchronized void addExtraPackage(long code, int hours, String title, String detail, long price) {
        JsonObject extra = new JsonObject();
        extra.addProperty("code", code);
        extra.addProperty("type", hours);
        extra.addProperty("title", title);
        extra.addProperty("detail", detail);
        extra.addProperty("price", price);
        extra.addProperty("extraHours", hours);
        extra.addProperty("extraMinutes", 0);
        extras.add(extra);
    }

    /** A finished car route of the passenger, as the route history lists it. */
    public void addRoute(String passengerId, JsonObject route) {
        routes.computeIfAbsent(passengerId, p -> new JsonArray()).add(route);
    }

    /** A kept route by its routeId, or null. */
    public JsonObject route(String routeId) {
        for (JsonArray list : routes.values()) {
            for (JsonElement route : list) {
                if (route.getAsJsonObject().get("routeId").getAsString().equals(routeId)) {
                    return route.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A driver takes the rental, which must still be waiting for one. */
    public synchronized void award(String requestKey, String driverName, String plate, String phone) {
        JsonObject rent = rent(requestKey);
        if (rent == null || !(PENDING.equals(string(rent, "status")) || BROADCAST.equals(string(rent, "status")))) {
            throw new IllegalStateException("no rental " + requestKey + " waiting for a driver");
        }
        rent.addProperty("status", AWARDED);
        rent.addProperty("primaryInfo", driverName);
        rent.addProperty("secondaryInfo", plate);
        rent.addProperty("driverPhone", phone);
    }

    /** The rental's ride ends; it must have a driver. */
    public synchronized void finish(String requestKey) {
        JsonObject rent = rent(requestKey);
        if (rent == null || !AWARDED.equals(string(rent, "status"))) {
            throw new IllegalStateException("no rental " + requestKey + " with a driver");
        }
        rent.addProperty("status", FINISHED);
    }

    /** The rental as the app reads it, or null. */
    public synchronized JsonObject request(String requestKey) {
        JsonObject rent = rent(requestKey);
        return rent == null ? null : rent.deepCopy();
    }

    /** The key of the latest rental made, or null. */
    public synchronized String latestRequestKey() {
        return rents.isEmpty() ? null : rents.get(rents.size() - 1).get("requestKey").getAsString();
    }

    private void endpoint(BackendStub stub, String key, String path, com.sun.net.httpserver.HttpHandler handler) {
        stub.endpoint(key, path, new Authorized(stub, handler));
    }

    /** Each vehicle type on offer with its packages; each package carries a token the rental must bring back. */
    private void packages(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        if (string(request, "latitude") == null || string(request, "longitude") == null || string(request, "time") == null) {
            fail(ex, 4001, "Missing pickup point or time");
            return;
        }
        long time = number(request, "time");
        Map<String, JsonObject> fares = new java.util.LinkedHashMap<>();
        synchronized (this) {
            for (Offer offer : offers) {
                JsonObject fare = fares.computeIfAbsent(offer.vehicleType, t -> {
                    JsonObject f = new JsonObject();
                    f.addProperty("type", offer.vehicleType);
                    f.addProperty("transportType", "CAR");
                    f.addProperty("fareMethod", offer.fareMethod);
                    f.addProperty("fareId", offer.fareId);
                    f.addProperty("requestRadius", "3000");
                    f.addProperty("unit", offer.currency);
                    f.add("listPackage", new JsonArray());
                    return f;
                });
                Quote quote = new Quote("rt-" + next.incrementAndGet(), offer, time);
                quotes.put(quote.token, quote);
                JsonObject item = new JsonObject();
                item.addProperty("code", offer.code);
                item.addProperty("type", offer.hours);
                item.addProperty("title", offer.title);
                item.addProperty("detail", offer.detail);
                item.addProperty("price", offer.price);
                item.addProperty("fareToken", quote.token);
                fare.getAsJsonArray("listPackage").add(item);
                fare.addProperty("slot", fare.getAsJsonArray("listPackage").size());
            }
        }
        JsonArray list = new JsonArray();
        fares.values().forEach(list::add);
        BackendStub.reply(ex, list);
    }

    private void create(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        Quote quote = quotes.get(String.valueOf(string(request, "fareToken")));
        long pickUp = number(request, "pickUpDateTime");
        if (string(request, "passengerId") == null || string(request, "mobile") == null
                || string(request, "latitude") == null || string(request, "longitude") == null) {
            fail(ex, 4001, "Missing passenger or pickup point");
        } else if (quote == null || quote.offer.fareId != number(request, "fareId")
                || quote.offer.price != number(request, "fare") || quote.time != pickUp) {
            fail(ex, 7035, "The package price has changed");
        } else if (pickUp < System.currentTimeMillis() + leadMinutes * 60_000L) {
            fail(ex, 5016, "Pickup time is too soon");
        } else {
            JsonObject rent = new JsonObject();
            String key = "rk-" + UUID.randomUUID();
            rent.addProperty("id", String.valueOf(next.incrementAndGet()));
            rent.addProperty("requestKey", key);
            rent.addProperty("status", PENDING);
            rent.addProperty("confirmed", false);
            rent.addProperty("createdAt", System.currentTimeMillis());
            rent.addProperty("time", new java.text.SimpleDateFormat("HH:mm dd/MM/yyyy").format(new java.util.Date(pickUp)));
            rent.addProperty("pickUpDateTime", pickUp);
            for (String field : new String[]{"passengerId", "mobile", "name", "note", "cardId", "transactionType"}) {
                if (string(request, field) != null) {
                    rent.addProperty(field, string(request, field));
                }
            }
            rent.addProperty("address", string(request, "startLocation"));
            rent.addProperty("latitude", Double.parseDouble(string(request, "latitude")));
            rent.addProperty("longitude", Double.parseDouble(string(request, "longitude")));
            rent.addProperty("serviceType", "FAST_RENT");
            rent.addProperty("duration", String.valueOf(quote.offer.hours));
            rent.addProperty("currency", quote.offer.currency);
            rent.addProperty("baseFare", quote.offer.price);
            rent.addProperty("tip", number(request, "tip"));
            rent.addProperty("totalFare", quote.offer.price + number(request, "tip"));
            rent.addProperty("packageCode", quote.offer.code);
            rent.addProperty("fareToken", quote.token);
            synchronized (this) {
                rents.add(rent);
            }
            quotes.remove(quote.token);
            JsonObject data = new JsonObject();
            data.addProperty("requestKey", key);
            BackendStub.reply(ex, data);
        }
    }

    private synchronized JsonObject byKey(String requestKey) {
        JsonObject rent = rent(requestKey);
        return rent == null ? null : rent.deepCopy();
    }

    private JsonObject rent(String requestKey) {
        return rents.stream().filter(r -> r.get("requestKey").getAsString().equals(requestKey)).findFirst().orElse(null);
    }

    private static String string(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** A whole number field, 0 when missing or not a number. */
    private static long number(JsonObject request, String field) {
        try {
            return Math.round(Double.parseDouble(string(request, field)));
        } catch (RuntimeException none) {
            return 0;
        }
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }
}
