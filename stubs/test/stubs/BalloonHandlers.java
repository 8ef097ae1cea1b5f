package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's balloon-ride services (the chab.* keys) and the balloon config JSON that
 * the balloon home GETs from the assets host (mama.assets.base + /app/sky/balloon.json, answered from
 * config). A test adds a category's packages (addPackage) and a package's flights (addFlight: a date,
 * a time slot and its baskets); the handlers answer from those and the orders made:
 * chab.sc.get-by-id (the packages of a category), chab.sts.get-dates-by-package-id (the dates with a
 * flight), chab.sts.get-by-package-id-and-date (the time slots of a date with each basket's free seats:
 * its capacity less the seats of the orders not cancelled), chab.so.create (an order for a basket with
 * that many free seats, paid with the card sent, one of the passenger's cards (PaymentHandlers); "NOW" takes the
 * whole basket),
 * chab.so.get-by-id, chab.so.get-current-orders (a passenger's orders not cancelled) and
 * chab.so.cancel (once; an order already cancelled is refused).
 */
public final class BalloonHandlers {

    private final PaymentHandlers payment;
    private final AtomicLong next = new AtomicLong(500);
    /** The balloon home's config (video, image, title/content in en and mm, slide). */
    public final JsonObject config = new JsonObject();
    /** Packages by id, each with its categoryId. */
    private final Map<Long, JsonObject> packages = new LinkedHashMap<>();
    private final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    /** Time slots by id: {id, date, packageId, dateTime, timeSlot, localDateTime, flights: [flightNo]}. */
    private final Map<Long, JsonObject> slots = new LinkedHashMap<>();
    /** Orders by id, as the app reads them (with their trip). */
    public final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** The create requests received, in order. */
    public final List<JsonObject> created = new ArrayList<>();

    private BalloonHandlers(PaymentHandlers payment) {
        this.payment = payment;
    }

    public static BalloonHandlers install(BackendStub stub, PaymentHandlers payment) {
        BalloonHandlers balloon = new BalloonHandlers(payment);
        stub.route("/assets/app/sky/balloon.json", ex -> {
            synchronized (balloon) {
                BackendStub.send(ex, 200, balloon.config.toString());
            }
        });
        stub.endpoint("chab.sc.get-by-id", "/chab/sc/get-by-id", ex -> balloon.packagesOf(ex));
        stub.endpoint("chab.sts.get-dates-by-package-id", "/chab/sts/get-dates-by-package-id", ex -> balloon.dates(ex));
        stub.endpoint("chab.sts.get-by-package-id-and-date", "/chab/sts/get-by-package-id-and-date", ex -> balloon.slotsOf(ex));
        stub.endpoint("chab.so.create", "/chab/so/create", ex -> balloon.create(ex));
        stub.endpoint("chab.so.get-by-id", "/chab/so/get-by-id", ex -> balloon.order(ex));
        stub.endpoint("chab.so.get-current-orders", "/chab/so/get-current-orders", ex -> balloon.current(ex));
        stub.endpoint("chab.so.cancel", "/chab/so/cancel", ex -> balloon.cancel(ex));
        return balloon;
    }

    /** A package of the category (added when new) with its basket capacity and prices (0: not sold that way). */
    public synchronized long addPackage(long categoryId, String categoryCode, String name, long capacity, long shareAmount, long nowAmount) {
        JsonObject category = categories.computeIfAbsent(categoryId, id -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("code", categoryCode);
            c.addProperty("name", categoryCode);
            return c;
        });
        long id = next.incrementAndGet();
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("capacity", capacity);
        p.addProperty("shareAmount", shareAmount);
        p.addProperty("nowAmount", nowAmount);
        p.addProperty("providerShareAmount", 0);
        p.addProperty("providerNowAmount", 0);
        p.addProperty("information", name + ": a hot air balloon flight.");
        p.addProperty("categoryId", category.get("id").getAsLong());
        packages.put(id, p);
        return id;
    }

    /** A time slot of the package on date (yyyy-MM-dd) at time (HH:mm) with the given baskets (flight numbers). */
    public synchronized long addFlight(long packageId, String date, String time, long... flightNos) {
        long id = next.incrementAndGet();
        JsonObject slot = new JsonObject();
        slot.addProperty("id", id);
        slot.addProperty("date", date);
        slot.addProperty("packageId", packageId);
        slot.addProperty("dateTime", date + "T" + time + ":00");
        slot.addProperty("localDateTime", date + "T" + time + ":00");
        slot.addProperty("timeSlot", id);
        JsonArray flights = new JsonArray();
        for (long no : flightNos) {
            flights.add(no);
        }
        slot.add("flights", flights);
        slots.put(id, slot);
        return id;
    }

    private synchronized void packagesOf(HttpExchange ex) throws IOException {
        long categoryId = BackendStub.read(ex).get("id").getAsLong();
        JsonArray list = new JsonArray();
        for (JsonObject p : packages.values()) {
            if (p.get("categoryId").getAsLong() == categoryId) {
                list.add(p.deepCopy());
            }
        }
        BackendStub.reply(ex, list);
    }

    private synchronized void dates(HttpExchange ex) throws IOException {
        long packageId = BackendStub.read(ex).get("packageId").getAsLong();
        JsonArray list = new JsonArray();
        for (JsonObject slot : slots.values()) {
            if (slot.get("packageId").getAsLong() == packageId && !list.contains(slot.get("date"))) {
                list.add(slot.get("date"));
            }
        }
        BackendStub.reply(ex, list);
    }

    private synchronized void slotsOf(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        long packageId = request.get("packageId").getAsLong();
        String date = request.get("date").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject slot : slots.values()) {
            if (slot.get("packageId").getAsLong() == packageId && slot.get("date").getAsString().equals(date)) {
                JsonObject answer = slot.deepCopy();
                JsonArray flights = new JsonArray();
                for (JsonElement no : slot.getAsJsonArray("flights")) {
                    JsonObject flight = new JsonObject();
                    flight.addProperty("flightNo", no.getAsLong());
                    flight.addProperty("remainingSlots", free(slot, no.getAsLong()));
                    flights.add(flight);
                }
                answer.add("flights", flights);
                list.add(answer);
            }
        }
        BackendStub.reply(ex, list);
    }

    /** The free seats of a basket: its package's capacity less the seats of the orders not cancelled. */
    private long free(JsonObject slot, long flightNo) {
        long capacity = packages.get(slot.get("packageId").getAsLong()).get("capacity").getAsLong();
        for (JsonObject order : orders.values()) {
            if (order.get("status").getAsInt() != 2 && order.get("timeSlotId").getAsLong() == slot.get("id").getAsLong()
                    && order.get("flightNo").getAsLong() == flightNo) {
                capacity -= order.get("slot").getAsLong();
            }
        }
        return capacity;
    }

    private synchronized void create(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        created.add(request);
        JsonObject slot = slots.get(request.get("timeSlotId").getAsLong());
        JsonObject p = packages.get(request.get("packageId").getAsLong());
        if (slot == null || p == null || slot.get("packageId").getAsLong() != p.get("id").getAsLong()) {
            fail(ex, 404, "The flight was not found.");
            return;
        }
        JsonObject card = card(request);
        if (card == null) {
            fail(ex, 402, "No card to pay with.");
            return;
        }
        String type = request.get("type").getAsString();
        long flightNo = request.get("flightNo").getAsLong();
        long seats = "NOW".equals(type) ? p.get("capacity").getAsLong() : request.get("slot").getAsLong();
        long free = free(slot, flightNo);
        if (seats < 1 || seats > free || ("NOW".equals(type) && free < p.get("capacity").getAsLong())) {
            fail(ex, 409, "Not enough free seats on this flight.");
            return;
        }
        long id = next.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("code", "BL" + id);
        order.addProperty("status", 0);
        order.add("passengerId", request.get("passengerId"));
        order.add("passengerName", request.get("passengerName"));
        order.add("passengerMobile", request.get("passengerMobile"));
        order.addProperty("slot", seats);
        order.addProperty("type", type);
        order.addProperty("timeSlotId", slot.get("id").getAsLong());
        order.addProperty("flightNo", flightNo);
        long amount = "NOW".equals(type) ? p.get("nowAmount").getAsLong() : seats * p.get("shareAmount").getAsLong();
        order.addProperty("amount", String.valueOf(amount));
        order.add("linkCardId", card.get("cardId"));
        order.add("pan", card.get("pan"));
        order.add("cardType", card.get("cardType"));
        orders.put(id, order);
        BackendStub.reply(ex, withTrip(order));
    }

    /** The passenger's card named by linkCardId, or null. */
    private JsonObject card(JsonObject request) {
        JsonElement passengerId = request.get("passengerId");
        JsonElement cardId = request.get("linkCardId");
        if (passengerId == null || cardId == null || passengerId.isJsonNull() || cardId.isJsonNull()
                || !passengerId.getAsString().matches("\\d+")) {
            return null;
        }
        for (JsonElement c : payment.cardsOf(passengerId.getAsLong())) {
            if (c.getAsJsonObject().get("cardId").getAsString().equals(cardId.getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The order with its trip: the package, the slot's time, the seats taken and the category. */
    private JsonObject withTrip(JsonObject order) {
        JsonObject slot = slots.get(order.get("timeSlotId").getAsLong());
        JsonObject p = packages.get(slot.get("packageId").getAsLong());
        JsonObject trip = new JsonObject();
        trip.addProperty("id", slot.get("id").getAsLong() * 100 + order.get("flightNo").getAsLong());
        trip.add("skyPackage", p.deepCopy());
        trip.addProperty("status", 0);
        trip.add("expectUpTime", slot.get("localDateTime"));
        trip.addProperty("currentSlots", p.get("capacity").getAsLong() - free(slot, order.get("flightNo").getAsLong()));
        trip.addProperty("timeSlotId", slot.get("id").getAsLong());
        trip.add("flightNo", order.get("flightNo"));
        trip.add("category", categories.get(p.get("categoryId").getAsLong()).deepCopy());
        JsonObject answer = order.deepCopy();
        answer.addProperty("tripId", trip.get("id").getAsLong());
        answer.add("trip", trip);
        return answer;
    }

    private synchronized void order(HttpExchange ex) throws IOException {
        JsonElement id = BackendStub.read(ex).get("id");
        JsonObject order = id == null ? null : orders.get(id.getAsLong());
        if (order == null) {
            fail(ex, 404, "The order was not found.");
            return;
        }
        BackendStub.reply(ex, withTrip(order));
    }

    private synchronized void current(HttpExchange ex) throws IOException {
        String passengerId = BackendStub.read(ex).get("passengerId").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.values()) {
            if (order.get("status").getAsInt() != 2 && passengerId.equals(order.get("passengerId").getAsString())) {
                list.add(withTrip(order));
            }
        }
        BackendStub.reply(ex, list);
    }

    private synchronized void cancel(HttpExchange ex) throws IOException {
        JsonElement id = BackendStub.read(ex).get("id");
        JsonObject order = id == null ? null : orders.get(id.getAsLong());
        if (order == null) {
            fail(ex, 404, "The order was not found.");
            return;
        }
        if (order.get("status").getAsInt() == 2) {
            fail(ex, 410, "This booking is already cancelled.");
            return;
        }
        order.addProperty("status", 2);
        BackendStub.reply(ex, withTrip(order));
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }
}
