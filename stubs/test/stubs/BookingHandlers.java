package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's fast-car booking services that the booking screens (V1
 * FcbMainActivity/FcbBookingFragment and CloudMapFragment, V2 FcbMainActivityV2/FcbBookingFragmentV2)
 * and the booking services (CloudBookingService, SmbBookingService, BookingServices) call. It keeps
 * drivers (addDriver; unrated: one not rated yet), rates per vehicle type (setRate), promotion codes (addPromotion), cashback
 * per payment type (setCashback), dashboard popups (setPopup), and the ride requests and scheduled
 * trips the app makes, and answers from those and the request: the fast-car login that hands out
 * the endpoint token, the passenger id and whether a FastLux package (LuxHandlers) runs
 * (cfcb.psm.login), the booking config (cfcb.psm.get-config), fares from the great-circle length of
 * the route (cfcb.fare.api-get-fare-config-v3: categories whose fares carry the booking screens'
 * fields and the taxi map's), free drivers within radius metres of a point, nearest
 * first (fcb.ra.psg.get-available-driver), a driver's
 * location (fcb.ra.drv.get-current-location), requests made (fcb.jwf.passenger-create-request,
 * then confirmed or withdrawn with fcb.jwf.passenger-confirm-request; cfcb.smb.create-request),
 * cancelled with a reason (fcb.jwf.passenger-cancel-request, cfcb.smb.passenger-cancel), and
 * looked up (fcb.ra.psg.get-current-status, fcb.jwf.passenger-get-request-car-info, the booking
 * board fmm.bkbd.bkbd-get-all and fmm.bkbd.bkbd-delete, the legacy API_PASSENGER_CHECK_STATUS),
 * scheduled trips (cfcb.sche.trips-create-one), cashback (cfcb.fare.api-get-promotion-cashback)
 * and the legacy GET_LOCATION_PROMOTION, API_VERIFY_PROMOTIONCODE and SYSTEM_GET_POPUP_INFO.
 * A test moves a request on with acceptBy, noDriver or pickupNotServed (FAILED, errorCode 7035); each change of a request's status is also
 * pushed as STATUS_CHANGE through the PushServer given to pushTo. A smart booking (cfcb.smb) that
 * found no driver leaves the board, as FcbMainActivityV2 reads an empty board while it searches.
 * The driver of an accepted request picks the passenger up (startTrip: STATUS_CHANGE, ON_TRIP to the app's messaging
 * service given to notifyIn), cancels it with a reason (driverCancel: DRIVER_CANCELED on the push
 * socket, CANCEL_REQUEST_CAR to the app's messaging service given to notifyIn) or ends the ride (finish:
 * STATUS_CHANGE, then FINISH_ROUTE with the route that the ride history given to historyIn now keeps).
 */
public final class BookingHandlers {

    private static final double EARTH_RADIUS = 6371009;
    private static final String PENDING = "PENDING", REQUESTING = "CAR_REQUESTING", ACCEPTED = "WAITING_FOR_PICKUP", ON_TRIP = "ON_TRIP",
            NO_DRIVER = "NO_DRIVER", PICKUP_NOT_SERVED = "PICKUP_NOT_SERVED", CANCELED = "CANCELED", DRIVER_CANCELED = "DRIVER_CANCELED", FINISHED = "FINISHED";
    private static final String[] VEHICLE_TYPES = {"SEATS2", "SEATS4", "SEATS7", "JUST_GO", "VIP", "VIP_PLUS", "VIN_FADIL"};
    /** Fields of a create request that come back in the request's info. */
    private static final String[] MADE = {"passengerId", "latitude", "longitude", "endLatitude", "endLongitude",
            "startLocation", "endLocation", "transactionType", "cardId", "promotionCode", "isPtiInsurance", "note",
            "pickUpDateTime", "requestCarType"};

    /** A driver; a new one has the top rating, 5; null: not rated yet. */
    private record Driver(long id, String name, String plate, String vehicleType, double[] at, Double rating) {
    }

    private record Rate(long id, String vehicleType, String fareMethod, String currency, long base, long perKm) {
    }

    /** A fare handed out with its token. */
    private record Quote(String token, Rate rate, long fare, double[] from, double[] to) {
    }

    private static final class Ride {
        final String key, sourceId, module, cid, tripKm;
        final JsonObject made;
        final Quote quote;
        final long tip, amount, at = System.currentTimeMillis();
        String status;
        Long driverId;
        boolean deleted;
        /** Confirmations answered 7019. */
        int waits;

        Ride(String key, String sourceId, String module, String cid, JsonObject made, Quote quote, long tip, long amount) {
            this.key = key;
            this.sourceId = sourceId;
            this.module = module;
            this.cid = cid;
            this.made = made;
            this.quote = quote;
            this.tip = tip;
            this.amount = amount;
            this.tripKm = String.format(Locale.US, "%.1f", distance(quote.from, quote.to) / 1000);
        }

        boolean open() {
            return PENDING.equals(status) || REQUESTING.equals(status) || ACCEPTED.equals(status) || ON_TRIP.equals(status);
        }
    }

    private final BackendStub stub;
    final AuthHandlers auth;
    /** The FastLux packages registered, set by LuxHandlers.install. */
    volatile LuxHandlers lux;
    private final AtomicLong next = new AtomicLong(100);
    private volatile PushServer push;
    private volatile android.content.Context app;
    private volatile RentHandlers history;
    /** The booking config (FcbConfig's fields); a test may change it. */
    public final JsonObject config = new JsonObject();
    /** Metres around a pickup within which drivers are found. */
    public volatile double radius = 3000;
    private final Map<Long, Driver> drivers = new ConcurrentHashMap<>();
    /** "vehicleType/fareMethod" to its rate. */
    private final Map<String, Rate> rates = new ConcurrentHashMap<>();
    private final Map<String, Quote> quotes = new ConcurrentHashMap<>();
    private final Map<String, Integer> promotions = new ConcurrentHashMap<>();
    private final Map<String, Integer> cashbacks = new ConcurrentHashMap<>();
    private final Map<String, String> popups = new ConcurrentHashMap<>();
    /** Endpoint token to the user it was issued to. */
    private final Map<String, JsonObject> passengers = new ConcurrentHashMap<>();
    /** Every ride request, oldest first; guarded by this. */
    private final List<Ride> rides = new ArrayList<>();
    private final Map<String, JsonObject> trips = new ConcurrentHashMap<>();

    private BookingHandlers(BackendStub stub, AuthHandlers auth) {
        this.stub = stub;
        this.auth = auth;
        config.addProperty("amountInsurance", "0");
        config.addProperty("requestCarTimeout", "70");
        config.addProperty("timeScheduleBefore", 30);
        config.addProperty("showBookNow", 1);
        JsonObject tip = new JsonObject();
        tip.addProperty("maxFareShow", 0);
        tip.addProperty("rushHour", 0);
        tip.addProperty("list", "");
        config.add("tip", tip);
    }

    public static BookingHandlers install(BackendStub stub, AuthHandlers auth) {
        BookingHandlers h = new BookingHandlers(stub, auth);
        stub.endpoint("cfcb.psm.login", "/cfcb/psm/login", h::login);
        h.endpoint("cfcb.psm.get-config", "/cfcb/psm/get-config", ex -> BackendStub.reply(ex, h.config.deepCopy()));
        h.endpoint("cfcb.fare.api-get-fare-config-v3", "/cfcb/fare/fare-config-v3", h::fares);
        h.endpoint("fcb.ra.psg.get-available-driver", "/fcb/ra/psg/available-driver", h::availableDrivers);
        h.endpoint("fcb.ra.drv.get-current-location", "/fcb/ra/drv/current-location", ex -> {
            String id = string(BackendStub.read(ex), "driverId");
            Driver driver = id == null || !id.matches("\\d+") ? null : h.drivers.get(Long.parseLong(id));
            if (driver == null) {
                fail(ex, 4004, "Unknown driver");
            } else {
                BackendStub.reply(ex, nearbyJson(driver));
            }
        });
        h.endpoint("fcb.jwf.passenger-create-request", "/fcb/jwf/create-request", ex -> h.create(ex, "jwf"));
        h.endpoint("cfcb.smb.create-request", "/cfcb/smb/create-request", ex -> h.create(ex, "smb"));
        h.endpoint("fcb.jwf.passenger-confirm-request", "/fcb/jwf/confirm-request", h::confirm);
        h.endpoint("fcb.jwf.passenger-cancel-request", "/fcb/jwf/cancel-request", h::cancel);
        h.endpoint("cfcb.smb.passenger-cancel", "/cfcb/smb/passenger-cancel", h::cancel);
        h.endpoint("cfcb.sche.trips-create-one", "/cfcb/sche/create-one", h::schedule);
        h.endpoint("fcb.ra.psg.get-current-status", "/fcb/ra/psg/current-status", ex -> {
            BackendStub.reply(ex, h.passengerStatus(string(BackendStub.read(ex), "passengerId"), "requestInfo"));
        });
        h.endpoint("fcb.jwf.passenger-get-request-car-info", "/fcb/jwf/request-car-info", ex -> {
            JsonObject info = h.passengerStatus(string(BackendStub.read(ex), "passengerId"), "info").getAsJsonObject("info");
            if (info == null) {
                fail(ex, 4004, "No ride in progress");
            } else {
                BackendStub.reply(ex, info);
            }
        });
        h.endpoint("fmm.bkbd.bkbd-get-all", "/fmm/bkbd/get-all", ex -> BackendStub.reply(ex, h.board(string(BackendStub.read(ex), "sytarioId"))));
        h.endpoint("fmm.bkbd.bkbd-delete", "/fmm/bkbd/delete", h::deleteFromBoard);
        h.endpoint("cfcb.fare.api-get-promotion-cashback", "/cfcb/fare/promotion-cashback", h::cashback);
        stub.legacy.register("API_PASSENGER_CHECK_STATUS", request -> {
            JsonObject status = h.passengerStatus(string(request, "passengerId"), "routeInfo");
            status.add("error", result("1000", "").get("error"));
            return status;
        });
        stub.legacy.register("API_VERIFY_PROMOTIONCODE", h::verifyPromotion);
        stub.legacy.register("GET_LOCATION_PROMOTION", request -> {
            JsonArray codes = new JsonArray();
            h.promotions.forEach((code, percent) -> {
                JsonObject promotion = promotionJson(percent);
                promotion.addProperty("code", code);
                JsonObject item = new JsonObject();
                item.add("promotionCode", promotion);
                codes.add(item);
            });
            JsonObject response = result("1000", "");
            response.add("lstLocPromotion", new JsonArray());
            response.add("lstPromotionCode", codes);
            response.add("lstPromotionOnePrice", new JsonArray());
            return response;
        });
        stub.legacy.register("SYSTEM_GET_POPUP_INFO", request -> {
            String content = h.popups.get(String.valueOf(string(request, "countryCode")));
            JsonObject response = result("1000", "");
            if (content != null) {
                JsonObject popup = new JsonObject();
                popup.addProperty("category", string(request, "popCategory"));
                popup.addProperty("content", content);
                response.add("popup", popup);
            }
            return response;
        });
        return h;
    }

    /** Sends each status change of a request to the app's push socket from now on. */
    public BookingHandlers pushTo(PushServer push) {
        this.push = push;
        return this;
    }

    /** Hands the trip notices (CANCEL_REQUEST_CAR, FINISH_ROUTE) to the app's messaging service from now on, as FCM does. */
    public BookingHandlers notifyIn(android.content.Context app) {
        this.app = app;
        return this;
    }

    /** Keeps each ride that ends as a route of its passenger in the route history (API_LIST_ROUTE_HISTORY) from now on. */
    public BookingHandlers historyIn(RentHandlers history) {
        this.history = history;
        return this;
    }

    /** A free driver at the point (fare method AUTO); the same id again moves or replaces it. */
    public void addDriver(long id, String name, String plate, String vehicleType, double lat, double lng) {
        drivers.put(id, new Driver(id, name, plate, vehicleType, new double[]{lat, lng}, 5.0));
    }

    /** The driver has no rating yet (no passenger has rated them): their info carries none. */
    public void unrated(long id) {
        drivers.computeIfPresent(id, (k, d) -> new Driver(d.id, d.name, d.plate, d.vehicleType, d.at, null));
    }

    /** The fare of a vehicle type and fare method (AUTO, METER): base plus perKm for each km of the route. */
    public void setRate(String vehicleType, String fareMethod, String currency, long base, long perKm) {
        rates.put(vehicleType + "/" + fareMethod, new Rate(next.incrementAndGet(), vehicleType, fareMethod, currency, base, perKm));
    }

    /** A code that takes percent off the fare. */
    public void addPromotion(String code, int percent) {
        promotions.put(code, percent);
    }

    /** Percent of the fare paid back to rides paid with the transaction type (CASH, FCC_LINK_CARD, ...). */
    public void setCashback(String transactionType, int percent) {
        cashbacks.put(transactionType, percent);
    }

    /** The dashboard popup (HTML) shown to passengers of the country. */
    public void setPopup(String countryCode, String content) {
        popups.put(countryCode, content);
    }

    /** The driver takes the request, which must still be looking for one. */
    public void acceptBy(String requestKey, long driverId) {
        Ride ride;
        synchronized (this) {
            ride = ride(requestKey);
            if (ride == null || !REQUESTING.equals(ride.status)) {
                throw new IllegalStateException("no request " + requestKey + " looking for a driver");
            }
            if (!drivers.containsKey(driverId) || busy(driverId)) {
                throw new IllegalArgumentException("driver " + driverId + " is unknown or busy");
            }
            ride.driverId = driverId;
            ride.status = ACCEPTED;
        }
        pushChange(ride);
    }

    /** The request ends as no driver found. */
    public void noDriver(String requestKey) {
        endSearch(requestKey, NO_DRIVER);
    }

    /**
     * The request fails as its pickup is not a point rides start from: FAILED with errorCode 7035, which stays on
     * the board until the app deletes it.
     */
    public void pickupNotServed(String requestKey) {
        endSearch(requestKey, PICKUP_NOT_SERVED);
    }

    /** The request, which must still be looking for a driver, ends with the status. */
    private void endSearch(String requestKey, String status) {
        Ride ride;
        synchronized (this) {
            ride = ride(requestKey);
            if (ride == null || !(PENDING.equals(ride.status) || REQUESTING.equals(ride.status))) {
                throw new IllegalStateException("no request " + requestKey + " looking for a driver");
            }
            ride.status = status;
        }
        pushChange(ride);
    }

    /** The driver of the request, which must have one, cancels it for the reason (a key of AppConfig.DRIVER_CANCEL_REASONS). */
    public void driverCancel(String requestKey, String reason) {
        Ride ride = withDriver(requestKey, DRIVER_CANCELED);
        JsonObject body = brief(ride);
        body.addProperty("reason", reason);
        push(ride, "DRIVER_CANCELED", body);
        notice("category", "CANCEL_REQUEST_CAR", "requestKey", ride.key, "reason", reason);
    }

    /** The driver of the request, which must have one, picks the passenger up: the ride is on trip (ON_TRIP to the app's messaging service). */
    public void startTrip(String requestKey) {
        Ride ride = withDriver(requestKey, ON_TRIP);
        pushChange(ride);
        notice("category", "ON_TRIP", "requestKey", ride.key);
    }

    /** The driver ends the ride, which must have a driver; it becomes a route named by its request key. */
    public void finish(String requestKey) {
        Ride ride = withDriver(requestKey, FINISHED);
        Driver driver = drivers.get(ride.driverId);
        JsonObject info = info(ride), route = new JsonObject();
        route.addProperty("routeId", ride.key);
        for (String field : new String[]{"startLocation", "endLocation", "transactionType", "type", "fareMethod", "currency"}) {
            route.add(field, info.get(field));
        }
        route.addProperty("requestType", info.get("transportType").getAsString());
        route.addProperty("fare", ride.amount - ride.tip);
        route.addProperty("tip", ride.tip);
        route.addProperty("amount", ride.amount);
        route.addProperty("startTime", ride.at);
        route.addProperty("endTime", System.currentTimeMillis());
        route.addProperty("driverName", driver.name);
        route.addProperty("carNo", driver.plate);
        route.addProperty("driverMobile", mobile(driver));
        if (history != null) {
            history.addRoute(string(ride.made, "passengerId"), route);
        }
        pushChange(ride);
        notice("category", "FINISH_ROUTE", "routeId", ride.key);
    }

    /** The request as the app reads it (status BOOKING, BOOKING_ACCEPTED, FAILED, CANCELED, ...), or null. */
    public synchronized JsonObject request(String requestKey) {
        Ride ride = ride(requestKey);
        return ride == null ? null : info(ride);
    }

    /** The key of the latest request made, or null. */
    public synchronized String latestRequestKey() {
        return rides.isEmpty() ? null : rides.get(rides.size() - 1).key;
    }

    /** How many confirmations of the request were answered 7019 (no driver free yet). */
    public synchronized int waits(String requestKey) {
        Ride ride = ride(requestKey);
        return ride == null ? 0 : ride.waits;
    }

    /** The request keys of the scheduled trips stored. */
    public List<String> tripKeys() {
        return new ArrayList<>(trips.keySet());
    }

    /** A scheduled trip as it was stored, or null. */
    public JsonObject trip(String requestKey) {
        JsonObject trip = trips.get(requestKey);
        return trip == null ? null : trip.deepCopy();
    }

    /** Moves the request, which must have a driver, to the status. */
    private synchronized Ride withDriver(String requestKey, String status) {
        Ride ride = ride(requestKey);
        if (ride == null || !(ACCEPTED.equals(ride.status) || ON_TRIP.equals(ride.status))) {
            throw new IllegalStateException("no request " + requestKey + " with a driver");
        }
        ride.status = status;
        return ride;
    }

    /** An FCM data push (key, value, ...) to the app, when one was given to notifyIn. */
    private void notice(String... pairs) {
        android.content.Context to = app;
        if (to != null) {
            Map<String, String> data = new java.util.HashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                data.put(pairs[i], pairs[i + 1]);
            }
            com.google.firebase.messaging.FirebaseMessagingService.deliver(to, new com.google.firebase.messaging.RemoteMessage(data, null));
        }
    }

    private void endpoint(String key, String path, com.sun.net.httpserver.HttpHandler handler) {
        stub.endpoint(key, path, new Authorized(stub, handler));
    }

    /** The session token (AuthHandlers) buys an endpoint token; the data is the passenger's fast-car account. */
    private void login(HttpExchange ex) throws IOException {
        BackendStub.read(ex);
        JsonObject user = auth.user(ex);
        if (user == null) {
            BackendStub.send(ex, 401, "");
            return;
        }
        String token = "t-" + UUID.randomUUID();
        stub.tokens.add(token);
        passengers.put(token, user);
        ex.getResponseHeaders().set("Authorization", token);
        JsonObject data = new JsonObject();
        data.add("passengerId", user.get("grPassengerId"));
        JsonObject registration = lux == null ? null : lux.registration(user.get("sytarioId").getAsLong());
        boolean running = registration != null && registration.get("expired").getAsLong() > System.currentTimeMillis();
        data.addProperty("hasPackage", running);
        if (running) {
            data.add("expired", registration.get("expired"));
        }
        BackendStub.reply(ex, data);
    }

    /**
     * One category per vehicle family, one fare per rate, each with a token that the booking must carry and
     * the taxi map's fields (FareInfo: code "fareMethod:vehicleType", fare, meterFare, minFare, maxFare); the
     * bike's code is FAST_BIKE, which the booking screens look for and the taxi map does not offer.
     */
    private void fares(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        double[] from = point(request, "latitude", "longitude");
        double[] to = point(request, "endLatitude", "endLongitude");
        if (from == null || to == null) {
            fail(ex, 4001, "Missing pickup or destination");
            return;
        }
        double km = distance(from, to) / 1000;
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        rates.values().stream().sorted(Comparator.comparingLong(Rate::id)).forEach(rate -> {
            Quote quote = new Quote("ft-" + next.incrementAndGet(), rate, Math.round(rate.base + rate.perKm * km), from, to);
            quotes.put(quote.token, quote);
            JsonObject fare = new JsonObject();
            fare.addProperty("type", rate.vehicleType);
            fare.addProperty("transportType", "SEATS2".equals(rate.vehicleType) ? "BIKE" : "CAR");
            fare.addProperty("fareMethod", rate.fareMethod);
            fare.addProperty("fareId", rate.id);
            fare.addProperty("fareToken", quote.token);
            fare.addProperty("requestRadius", String.valueOf(Math.round(radius)));
            fare.addProperty("unit", rate.currency);
            // the bike's code is the one Fare.bikeFare (the Bike tile) looks for
            fare.addProperty("code", "SEATS2".equals(rate.vehicleType) ? "FAST_BIKE" : rate.fareMethod + ":" + rate.vehicleType);
            for (String field : new String[]{"fareNow", "fareSchedule", "marketPriceNow", "marketPriceSchedule", "fare",
                    "meterFare", "minFare", "maxFare"}) {
                fare.addProperty(field, quote.fare);
            }
            fare.addProperty("fixedFare", 0);
            categories.computeIfAbsent(category(rate.vehicleType), c -> new JsonArray()).add(fare);
        });
        JsonArray data = new JsonArray();
        categories.forEach((cat, list) -> {
            JsonObject category = new JsonObject();
            category.addProperty("cat", cat);
            category.addProperty("catName", cat);
            category.add("fares", list);
            data.add(category);
        });
        BackendStub.reply(ex, data);
    }

    private void availableDrivers(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        double[] at = point(request, "latitude", "longitude");
        if (at == null) {
            fail(ex, 4001, "Missing latitude or longitude");
            return;
        }
        JsonArray data = new JsonArray();
        for (Driver driver : free(at, string(request, "vehicleType"), string(request, "fareMethod"))) {
            data.add(nearbyJson(driver));
        }
        BackendStub.reply(ex, data);
    }

    /**
     * A booking made now. The fare token must be one this stand-in handed out (else 7035), a
     * promotion code one it holds, the passenger must have no open request, and a free driver of
     * the fare's vehicle type must be within radius of the pickup (else 7032). A jwf request
     * waits for the passenger's confirmation; an smb one looks for a driver at once.
     */
    private void create(HttpExchange ex, String module) throws IOException {
        JsonObject request = BackendStub.read(ex);
        Quote quote = quote(request);
        Integer percent = promotion(request);
        String passengerId = string(request, "passengerId");
        if (quote == null) {
            fail(ex, 7035, "The fare has expired, please check the fare again");
            return;
        }
        if (percent == null) {
            fail(ex, 1018, "The promotion code is not valid");
            return;
        }
        Ride ride;
        synchronized (this) {
            if (rides.stream().anyMatch(r -> r.open() && String.valueOf(passengerId).equals(string(r.made, "passengerId")))) {
                fail(ex, 7001, "You already have a ride in progress");
                return;
            }
            if (free(quote.from, quote.rate.vehicleType, quote.rate.fareMethod).isEmpty()) {
                fail(ex, 7032, "No driver found near the pickup");
                return;
            }
            long tip = number(request, "tip");
            ride = new Ride("rk-" + next.incrementAndGet(), "src-" + next.incrementAndGet(), module, cid(ex, request), request,
                    quote, tip, quote.fare - quote.fare * percent / 100 + tip);
            ride.status = "jwf".equals(module) ? PENDING : REQUESTING;
            rides.add(ride);
        }
        JsonObject data = new JsonObject();
        data.addProperty("requestKey", ride.key);
        if ("smb".equals(module)) {
            data.addProperty("smbId", ride.sourceId);
        }
        BackendStub.reply(ex, data);
        if (REQUESTING.equals(ride.status)) {
            pushChange(ride);
        }
    }

    /**
     * Confirming a pending request sends it to the drivers; while no free driver of its type is
     * within radius of the pickup the answer is 7019 (the app asks again in 5 s). Withdrawing ends
     * a request that has no driver yet.
     */
    private void confirm(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        boolean confirm = request.has("confirm") && request.get("confirm").getAsBoolean();
        Ride ride;
        boolean changed = false;
        synchronized (this) {
            ride = ride(string(request, "requestKey"));
            if (ride == null) {
                fail(ex, 4004, "Unknown request");
                return;
            }
            if (confirm && PENDING.equals(ride.status)) {
                if (free(ride.quote.from, ride.quote.rate.vehicleType, ride.quote.rate.fareMethod).isEmpty()) {
                    ride.waits++;
                    fail(ex, 7019, "No driver is free yet, please wait");
                    return;
                }
                ride.status = REQUESTING;
                changed = true;
            } else if (!confirm && (PENDING.equals(ride.status) || REQUESTING.equals(ride.status))) {
                ride.status = CANCELED;
                changed = true;
            } else if (!(confirm && ride.open())) {
                fail(ex, 4009, "The request has already ended or has a driver");
                return;
            }
        }
        BackendStub.reply(ex, brief(ride));
        if (changed) {
            pushChange(ride);
        }
    }

    /** By requestKey (or smbId); a reason is needed once a driver has taken the request. */
    private void cancel(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        String reason = string(request, "reason");
        Ride ride;
        synchronized (this) {
            ride = ride(string(request, "requestKey"));
            if (ride == null) {
                String smbId = string(request, "smbId");
                ride = rides.stream().filter(r -> r.sourceId.equals(smbId)).findFirst().orElse(null);
            }
            if (ride == null) {
                fail(ex, 4004, "Unknown request");
                return;
            }
            if (!ride.open()) {
                fail(ex, 4009, "The request has already ended");
                return;
            }
            if ((reason == null || reason.isBlank()) && ACCEPTED.equals(ride.status)) {
                fail(ex, 4001, "Missing reason");
                return;
            }
            ride.status = CANCELED;
        }
        BackendStub.reply(ex, brief(ride));
        pushChange(ride);
    }

    /** A trip booked ahead: stored with its own request key; the pickup must be timeScheduleBefore minutes away or more (else 5016). */
    private void schedule(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        Quote quote = quote(request);
        Integer percent = promotion(request);
        long pickup = number(request, "pickUpDateTime");
        long lead = config.has("timeScheduleBefore") ? config.get("timeScheduleBefore").getAsLong() : 0;
        if (quote == null) {
            fail(ex, 7035, "The fare has expired, please check the fare again");
        } else if (percent == null) {
            fail(ex, 1018, "The promotion code is not valid");
        } else if (pickup < System.currentTimeMillis() + lead * 60_000) {
            fail(ex, 5016, "Book at least " + lead + " minutes ahead");
        } else {
            JsonObject trip = new JsonObject();
            for (String field : MADE) {
                if (request.has(field)) {
                    trip.add(field, request.get(field));
                }
            }
            String key = "rk-" + next.incrementAndGet();
            long tip = number(request, "tip");
            trip.addProperty("requestKey", key);
            trip.addProperty("id", String.valueOf(next.incrementAndGet()));
            trip.addProperty("status", "PENDING");
            trip.addProperty("type", quote.rate.vehicleType);
            trip.addProperty("fareMethod", quote.rate.fareMethod);
            trip.addProperty("currency", quote.rate.currency);
            trip.addProperty("tip", tip);
            trip.addProperty("totalFare", quote.fare - quote.fare * percent / 100 + tip);
            trip.addProperty("createdAt", System.currentTimeMillis());
            trips.put(key, trip);
            BackendStub.reply(ex, trip.deepCopy());
        }
    }

    private void cashback(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        Quote quote = quote(request);
        String type = string(request, "transactionType");
        Integer percent = cashbacks.get(type == null ? "CASH" : type);
        if (quote == null) {
            fail(ex, 7035, "The fare has expired, please check the fare again");
        } else if (percent == null) {
            fail(ex, 4004, "No cashback for this payment");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("description", String.format(Locale.US, "Pay by %s and get %d %s back (%d%%)",
                    type == null ? "CASH" : type, quote.fare * percent / 100, quote.rate.currency, percent));
            BackendStub.reply(ex, data);
        }
    }

    /** The legacy check answers code "1019" with the promotion's terms when the code is held. */
    private JsonObject verifyPromotion(JsonObject request) {
        Integer percent = promotions.get(String.valueOf(string(request, "promotionCode")));
        if (percent == null) {
            return result("1018", "The promotion code is not valid");
        }
        JsonObject response = promotionJson(percent);
        response.add("error", result("1019", "").get("error"));
        response.addProperty("isPromotionLocation", false);
        return response;
    }

    /** The booking board: the user's rides that are looking for or have a driver, or failed, newest first. */
    private synchronized JsonArray board(String sytarioId) {
        JsonArray data = new JsonArray();
        for (int i = rides.size() - 1; i >= 0; i--) {
            Ride ride = rides.get(i);
            if (ride.deleted || !String.valueOf(sytarioId).equals(string(ride.made, "sytarioId"))
                    || PENDING.equals(ride.status) || CANCELED.equals(ride.status) || DRIVER_CANCELED.equals(ride.status)
                    || FINISHED.equals(ride.status)
                    || "smb".equals(ride.module) && NO_DRIVER.equals(ride.status)) {
                continue;
            }
            JsonObject full = new JsonObject();
            full.add("requestInfo", info(ride));
            Driver driver = ride.driverId == null ? null : drivers.get(ride.driverId);
            if (driver != null) {
                JsonObject info = new JsonObject();
                info.addProperty("id", driver.id);
                info.addProperty("name", driver.name);
                info.addProperty("carNo", driver.plate);
                if (driver.rating != null) {
                    info.addProperty("rate", String.valueOf(driver.rating));
                }
                info.addProperty("vehicleType", driver.vehicleType);
                info.addProperty("fareMethod", "AUTO");
                info.addProperty("mobile", mobile(driver));
                info.addProperty("voiceId", "driver-" + driver.id);
                info.addProperty("milatroEnabled", 1);
                full.add("driverInfo", info);
            }
            JsonObject record = new JsonObject();
            record.addProperty("sourceId", ride.sourceId);
            record.addProperty("dataObjectType", "smb".equals(ride.module) ? "SMART_BOOKING" : "JWF");
            record.add("fullData", full);
            data.add(record);
        }
        return data;
    }

    private void deleteFromBoard(HttpExchange ex) throws IOException {
        String sourceId = string(BackendStub.read(ex), "sourceId");
        synchronized (this) {
            Ride ride = rides.stream().filter(r -> r.sourceId.equals(sourceId)).findFirst().orElse(null);
            if (ride == null) {
                fail(ex, 4004, "Unknown booking");
                return;
            }
            if (ride.open()) {
                fail(ex, 4009, "The booking is still in progress");
                return;
            }
            ride.deleted = true;
        }
        BackendStub.reply(ex, new JsonObject());
    }

    /** {status, driverInfo, infoKey: request} of the passenger's latest request: IDLE unless it is looking for or has a driver. */
    private synchronized JsonObject passengerStatus(String passengerId, String infoKey) {
        Ride latest = null;
        for (Ride ride : rides) {
            if (String.valueOf(passengerId).equals(string(ride.made, "passengerId"))) {
                latest = ride;
            }
        }
        JsonObject status = new JsonObject();
        boolean live = latest != null && (REQUESTING.equals(latest.status) || ACCEPTED.equals(latest.status) || ON_TRIP.equals(latest.status));
        status.addProperty("status", live ? latest.status : "IDLE");
        if (live) {
            status.add(infoKey, info(latest));
            Driver driver = latest.driverId == null ? null : drivers.get(latest.driverId);
            if (driver != null) {
                JsonObject info = new JsonObject();
                info.addProperty("driverId", String.valueOf(driver.id));
                info.addProperty("fullName", driver.name);
                info.addProperty("carNo", driver.plate);
                info.addProperty("vehicleType", driver.vehicleType);
                info.addProperty("fareMethod", "AUTO");
                info.addProperty("vehicleId", "v" + driver.id);
                if (driver.rating != null) {
                    info.addProperty("rating", String.valueOf(driver.rating));
                }
                // the driver's phone and call id, from the driver's id; the in-app call is on
                info.addProperty("mobile", mobile(driver));
                info.addProperty("voiceId", "driver-" + driver.id);
                info.addProperty("milatroEnabled", 1);
                status.add("driverInfo", info);
            }
        }
        return status;
    }

    /** The request in the shape CurrentRequestCarData reads. */
    private JsonObject info(Ride ride) {
        JsonObject o = new JsonObject();
        for (String field : MADE) {
            if (ride.made.has(field) && !ride.made.get(field).isJsonNull()) {
                o.add(field, ride.made.get(field));
            }
        }
        o.addProperty("requestKey", ride.key);
        o.addProperty("sourceId", ride.sourceId);
        o.addProperty("status", switch (ride.status) {
            case REQUESTING -> "BOOKING";
            case ACCEPTED -> "BOOKING_ACCEPTED";
            case ON_TRIP -> "ONTRIP";
            case NO_DRIVER, PICKUP_NOT_SERVED -> "FAILED";
            default -> ride.status;
        });
        if (PICKUP_NOT_SERVED.equals(ride.status)) {
            o.addProperty("errorCode", 7035);
            o.addProperty("msgCode", "This pick-up point is not supported");
        }
        o.addProperty("fare", ride.quote.fare);
        o.addProperty("amount", ride.amount);
        o.addProperty("tip", ride.tip);
        o.addProperty("km", ride.tripKm);
        o.addProperty("fareId", ride.quote.rate.id);
        o.addProperty("fareToken", ride.quote.token);
        o.addProperty("fareMethod", ride.quote.rate.fareMethod);
        o.addProperty("currency", ride.quote.rate.currency);
        o.addProperty("type", ride.quote.rate.vehicleType);
        o.addProperty("vehicleType", ride.quote.rate.vehicleType);
        o.addProperty("transportType", "SEATS2".equals(ride.quote.rate.vehicleType) ? "BIKE" : "CAR");
        if (!o.has("transactionType")) {
            o.addProperty("transactionType", "CASH");
        }
        if (!o.has("requestCarType")) {
            o.addProperty("requestCarType", "NORMAL");
        }
        if (ride.driverId != null) {
            o.addProperty("driverId", String.valueOf(ride.driverId));
            o.addProperty("vehicleId", "v" + ride.driverId);
        }
        return o;
    }

    private static JsonObject brief(Ride ride) {
        JsonObject data = new JsonObject();
        data.addProperty("requestKey", ride.key);
        data.addProperty("status", ride.status);
        return data;
    }

    private void pushChange(Ride ride) {
        push(ride, "STATUS_CHANGE", brief(ride));
    }

    private void push(Ride ride, String event, JsonObject body) {
        PushServer server = push;
        if (server == null) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("app", "fcb");
        message.addProperty("module", ride.module);
        message.addProperty("cid", ride.cid);
        message.addProperty("event", event);
        message.addProperty("sender", "system");
        message.add("body", body);
        server.push(message.toString());
    }

    /** Free drivers (on no accepted ride) of the type and fare method (JUST_GO or null: any) within radius, nearest first. */
    private synchronized List<Driver> free(double[] at, String vehicleType, String fareMethod) {
        boolean anyType = vehicleType == null || "JUST_GO".equals(vehicleType);
        return drivers.values().stream()
                .filter(d -> (anyType || vehicleType.equals(d.vehicleType)) && (fareMethod == null || "AUTO".equals(fareMethod))
                        && distance(at, d.at) <= radius && !busy(d.id))
                .sorted(Comparator.comparingDouble(d -> distance(at, d.at)))
                .toList();
    }

    private synchronized boolean busy(long driverId) {
        return rides.stream().anyMatch(r -> (ACCEPTED.equals(r.status) || ON_TRIP.equals(r.status)) && Long.valueOf(driverId).equals(r.driverId));
    }

    private Ride ride(String requestKey) {
        return rides.stream().filter(r -> r.key.equals(requestKey)).findFirst().orElse(null);
    }

    private Quote quote(JsonObject request) {
        String token = string(request, "fareToken");
        return token == null ? null : quotes.get(token);
    }

    /** The percent off of the request's promotion code (0 without one), or null for a code not held. */
    private Integer promotion(JsonObject request) {
        String code = string(request, "promotionCode");
        return code == null || code.isBlank() ? Integer.valueOf(0) : promotions.get(code);
    }

    /** The country of the user that holds the endpoint token, or of the sytarioId sent. */
    private String cid(HttpExchange ex, JsonObject request) {
        JsonObject user = passengers.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        if (user == null) {
            String id = string(request, "sytarioId");
            user = auth.users.values().stream().filter(u -> u.get("sytarioId").getAsString().equals(id)).findFirst().orElse(null);
        }
        return user != null ? user.get("cid").getAsString() : "vn";
    }

    /** The driver's phone, from the driver's id. */
    private static String mobile(Driver driver) {
        return String.format("0911%06d", driver.id);
    }

    private static JsonObject nearbyJson(Driver driver) {
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("driverName", driver.name);
        vehicle.addProperty("fullName", driver.name);
        vehicle.addProperty("carNo", driver.plate);
        vehicle.addProperty("vehicleNumber", driver.plate);
        vehicle.addProperty("vehicleType", driver.vehicleType);
        vehicle.addProperty("fareMethod", "AUTO");
        vehicle.addProperty("vehicleId", "v" + driver.id);
        JsonObject o = new JsonObject();
        o.addProperty("sytarioId", String.valueOf(driver.id));
        o.addProperty("latitude", String.valueOf(driver.at[0]));
        o.addProperty("longitude", String.valueOf(driver.at[1]));
        o.add("driverInfo", vehicle);
        o.addProperty("currentDriver", false);
        return o;
    }

    /** A promotion's terms in PromotionObj's fields: any vehicle, fare method, booking type and payment. */
    private static JsonObject promotionJson(int percent) {
        JsonObject o = new JsonObject();
        o.addProperty("description", percent + "% off the fare");
        o.addProperty("discountPercent", String.valueOf(percent));
        o.addProperty("discountAmount", "0");
        o.addProperty("maxDistance", 1000);
        JsonArray vehicles = new JsonArray();
        for (String type : VEHICLE_TYPES) {
            vehicles.add(type);
        }
        JsonArray methods = new JsonArray();
        methods.add("AUTO");
        methods.add("METER");
        JsonArray bookings = new JsonArray();
        bookings.add("BOOKING_NOW");
        bookings.add("BOOKING_SCHEDULE");
        o.add("lstVehicleType", vehicles);
        o.add("lstFareMethod", methods);
        o.add("lstBookingType", bookings);
        o.add("listTransactionType", new JsonArray());
        o.add("listJsonTransportType", new JsonArray());
        o.add("listCity", new JsonArray());
        return o;
    }

    private static String category(String vehicleType) {
        return switch (vehicleType) {
            case "SEATS2" -> "FAST_BIKE";
            case "VIP", "VIP_PLUS" -> "FAST_LUX";
            case "VIN_FADIL" -> "VIN_SYTARIO";
            default -> "FAST_CAR";
        };
    }

    /** Great-circle distance in metres. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    private static double[] point(JsonObject request, String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(string(request, lat)), Double.parseDouble(string(request, lng))};
        } catch (RuntimeException notAPoint) {
            return null;
        }
    }

    /** A whole number field, 0 when missing or not a number. */
    private static long number(JsonObject request, String field) {
        try {
            return Math.round(Double.parseDouble(string(request, field)));
        } catch (RuntimeException none) {
            return 0;
        }
    }

    private static JsonObject result(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject response = new JsonObject();
        response.add("error", error);
        return response;
    }

    private static String string(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }
}
