package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's FastSky (helicopter sky tour) services, the cfsk.* endpoints, and for Vimo, the
 * installment partner: the categories (cfsk.sc.all), a category's packages (cfsk.sc.get-by-id), the dates and
 * time slots of a package (cfsk.sts.*: each slot's flights with the seats left after the orders on them), the
 * passenger's discount (cfsk.sd.get-by-passenger-id: one point a booked order, the best discount reached),
 * orders (cfsk.so.create, get-by-id, get-current-orders, cancel) and the banks that take installments
 * (sytario-on-premise-core.vimo-get-list-bank-installment). An order takes its seats on the flight; a NOW
 * order takes the whole aircraft; an order paid by card names one of the passenger's cards (PaymentHandlers),
 * an installment order a bank and one of its cycles and waits for Vimo's page (GET /vimo/installment?order=ID,
 * whose pay link redirects to the app's return URL with errorCode=SUCCESS). An order can be cancelled once,
 * which frees its seats. It also serves the media config that mama.assets.base points at (/assets/...) and, at
 * the image paths there (the categories', the banks' logos, slides), one plain grey placeholder image.
 */
public final class SkyHandlers {

    /** A 4x4 plain grey PNG. */
    private static final byte[] PLACEHOLDER = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAD0lEQVR4nGM4gwQYiOMAAOLhJkHNJmckAAAAAElFTkSuQmCC");

    private final BackendStub stub;
    private final PaymentHandlers payment;
    private final AtomicLong next = new AtomicLong(700);
    private final List<JsonObject> categories = new ArrayList<>();
    /** packageId to the package. */
    private final Map<Long, JsonObject> packages = new ConcurrentHashMap<>();
    /** timeSlotId to the slot (without its flights' seats, which come from the orders). */
    private final Map<Long, JsonObject> slots = new ConcurrentHashMap<>();
    /** flightNo to the timeSlotId it flies in. */
    private final Map<Long, Long> flights = new ConcurrentHashMap<>();
    /** orderId to the order (its trip is built when read). */
    private final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();
    /** passengerId to the discounts on offer (point, discountValue, description). */
    private final Map<String, JsonArray> discounts = new ConcurrentHashMap<>();
    private final JsonArray banks = new JsonArray();
    private volatile JsonObject mediaConfig;

    private SkyHandlers(BackendStub stub, PaymentHandlers payment) {
        this.stub = stub;
        this.payment = payment;
    }

    public static SkyHandlers install(BackendStub stub, PaymentHandlers payment) {
        SkyHandlers h = new SkyHandlers(stub, payment);
        h.endpoint("cfsk.sc.all", "/cfsk/sc/all", h::categories);
        h.endpoint("cfsk.sc.get-by-id", "/cfsk/sc/get-by-id", h::packagesOf);
        h.endpoint("cfsk.sts.get-dates-by-package-id", "/cfsk/sts/get-dates-by-package-id", h::dates);
        h.endpoint("cfsk.sts.get-by-package-id-and-date", "/cfsk/sts/get-by-package-id-and-date", h::timeSlots);
        h.endpoint("cfsk.sd.get-by-passenger-id", "/cfsk/sd/get-by-passenger-id", h::discount);
        h.endpoint("cfsk.so.create", "/cfsk/so/create", h::create);
        h.endpoint("cfsk.so.get-by-id", "/cfsk/so/get-by-id", h::order);
        h.endpoint("cfsk.so.get-current-orders", "/cfsk/so/get-current-orders", h::currentOrders);
        h.endpoint("cfsk.so.cancel", "/cfsk/so/cancel", h::cancel);
        h.endpoint("sytario-on-premise-core.vimo-get-list-bank-installment",
                "/sytario-on-premise-core/vimo-get-list-bank-installment", h::banks);
        stub.route("/vimo/", h::vimo);
        stub.route("/assets/", h::assets);
        return h;
    }

    /** A category of the FAST_SKY screen: code SKYTOUR or SKYWEDDING. */
    public void addCategory(long id, String code, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("code", code);
        c.addProperty("name", name);
        c.addProperty("imageUrl", stub.url("/assets/sky/" + code.toLowerCase() + ".png"));
        synchronized (categories) {
            categories.add(c);
        }
    }

    /** A package of a category: seats an aircraft holds, the price of the whole flight and of a shared seat. */
    public void addPackage(long categoryId, long id, String name, int capacity, long nowAmount, long shareAmount,
                           String routePoints) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("categoryId", categoryId);
        p.addProperty("code", "P" + id);
        p.addProperty("name", name);
        p.addProperty("description", name + ", " + capacity + " seats");
        p.addProperty("information", "<b>" + name + "</b>");
        p.addProperty("capacity", capacity);
        p.addProperty("nowAmount", nowAmount);
        p.addProperty("shareAmount", shareAmount);
        p.addProperty("providerNowAmount", nowAmount + nowAmount / 10);
        p.addProperty("providerShareAmount", shareAmount + shareAmount / 10);
        p.addProperty("routePoints", routePoints);
        p.addProperty("showRoute", true);
        packages.put(id, p);
    }

    /** A departure of the package on date (yyyy-MM-dd) at time (HH:mm) with the given flights (aircraft). */
    public long addTimeSlot(long packageId, String date, String time, long... flightNos) {
        long id = next.incrementAndGet();
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("packageId", packageId);
        s.addProperty("date", date);
        s.addProperty("dateTime", date + "T" + time + ":00Z");
        s.addProperty("localDateTime", date + "T" + time + ":00");
        s.addProperty("timeSlot", Integer.parseInt(time.replace(":", "")));
        JsonArray f = new JsonArray();
        for (long flightNo : flightNos) {
            f.add(flightNo);
            flights.put(flightNo, id);
        }
        s.add("flightNos", f);
        slots.put(id, s);
        return id;
    }

    /** A discount the passenger reaches at the given number of finished trips. */
    public void addDiscount(long passengerId, int point, long value, String description) {
        JsonObject d = new JsonObject();
        d.addProperty("id", "D" + point);
        d.addProperty("point", point);
        d.addProperty("discountValue", value);
        d.addProperty("maxValue", value);
        d.addProperty("description", description);
        discounts.computeIfAbsent(String.valueOf(passengerId), k -> new JsonArray()).add(d);
    }

    /** A bank that takes installments over the given numbers of months. */
    public void addBank(String code, String name, int... cycles) {
        JsonObject b = new JsonObject();
        b.addProperty("code", code);
        b.addProperty("trade_name", name);
        b.addProperty("full_name", name + " Bank");
        b.addProperty("logo", stub.url("/assets/bank/" + code + ".png"));
        JsonArray c = new JsonArray();
        for (int cycle : cycles) {
            c.add(cycle);
        }
        b.add("cycle", c);
        synchronized (banks) {
            banks.add(b);
        }
    }

    /** The media config (video ids and slides) the assets host serves. */
    public void setMediaConfig(JsonObject config) {
        mediaConfig = config;
    }

    /** The order as stored (status 0 booked, 1 waiting for the installment, 2 cancelled), or null. */
    public JsonObject order(long id) {
        JsonObject o = orders.get(id);
        return o == null ? null : o.deepCopy();
    }

    private void endpoint(String key, String path, com.sun.net.httpserver.HttpHandler handler) {
        stub.endpoint(key, path, new Authorized(stub, handler));
    }

    private void categories(HttpExchange ex) throws IOException {
        BackendStub.read(ex);
        JsonArray list = new JsonArray();
        synchronized (categories) {
            categories.forEach(c -> list.add(c.deepCopy()));
        }
        BackendStub.reply(ex, list);
    }

    private void packagesOf(HttpExchange ex) throws IOException {
        long categoryId = Long.parseLong(string(BackendStub.read(ex), "id"));
        JsonArray list = new JsonArray();
        packages.values().stream().filter(p -> p.get("categoryId").getAsLong() == categoryId)
                .sorted((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()))
                .forEach(p -> list.add(p.deepCopy()));
        BackendStub.reply(ex, list);
    }

    private void dates(HttpExchange ex) throws IOException {
        long packageId = Long.parseLong(string(BackendStub.read(ex), "packageId"));
        JsonArray list = new JsonArray();
        slots.values().stream().filter(s -> s.get("packageId").getAsLong() == packageId)
                .map(s -> s.get("date").getAsString()).distinct().sorted().forEach(list::add);
        BackendStub.reply(ex, list);
    }

    private void timeSlots(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        long packageId = Long.parseLong(string(request, "packageId"));
        String date = string(request, "date");
        JsonArray list = new JsonArray();
        slots.values().stream()
                .filter(s -> s.get("packageId").getAsLong() == packageId && s.get("date").getAsString().equals(date))
                .sorted((a, b) -> a.get("localDateTime").getAsString().compareTo(b.get("localDateTime").getAsString()))
                .forEach(s -> list.add(withSeats(s)));
        BackendStub.reply(ex, list);
    }

    /** The slot with its flights and the seats each has left. */
    private JsonObject withSeats(JsonObject slot) {
        JsonObject s = slot.deepCopy();
        JsonArray f = new JsonArray();
        for (JsonElement flightNo : s.remove("flightNos").getAsJsonArray()) {
            JsonObject flight = new JsonObject();
            flight.addProperty("flightNo", flightNo.getAsLong());
            flight.addProperty("remainingSlots", remaining(flightNo.getAsLong()));
            f.add(flight);
        }
        s.add("flights", f);
        return s;
    }

    private int capacity(long flightNo) {
        return packages.get(slots.get(flights.get(flightNo)).get("packageId").getAsLong()).get("capacity").getAsInt();
    }

    private int taken(long flightNo) {
        return orders.values().stream()
                .filter(o -> o.get("flightNo").getAsLong() == flightNo && o.get("status").getAsInt() != 2)
                .mapToInt(o -> o.get("slot").getAsInt()).sum();
    }

    private int remaining(long flightNo) {
        return capacity(flightNo) - taken(flightNo);
    }

    private void discount(HttpExchange ex) throws IOException {
        String passengerId = string(BackendStub.read(ex), "id");
        JsonArray offered = discounts.getOrDefault(passengerId, new JsonArray());
        int routeCount = (int) orders.values().stream()
                .filter(o -> o.get("passengerId").getAsString().equals(passengerId) && o.get("status").getAsInt() == 0)
                .count();
        JsonObject data = new JsonObject();
        data.add("discounts", offered.deepCopy());
        data.addProperty("routeCount", routeCount);
        JsonObject applied = null;
        for (JsonElement d : offered) {
            if (d.getAsJsonObject().get("point").getAsInt() <= routeCount) {
                applied = d.getAsJsonObject();
            }
        }
        data.add("appliedDiscount", applied == null ? null : applied.deepCopy());
        BackendStub.reply(ex, data);
    }

    private void create(HttpExchange ex) throws IOException {
        try {
            BackendStub.reply(ex, withTrip(book(BackendStub.read(ex))));
        } catch (Refused refused) {
            fail(ex, refused.code, refused.getMessage());
        }
    }

    /** An order booked as the app's create asks; another passenger's booking in a test goes this way too. */
    public JsonObject bookFor(long passengerId, long flightNo, int seats, String type) throws Refused {
        JsonObject request = new JsonObject();
        request.addProperty("flightNo", flightNo);
        request.addProperty("timeSlotId", flights.get(flightNo));
        request.addProperty("packageId", slots.get(flights.get(flightNo)).get("packageId").getAsLong());
        request.addProperty("passengerId", passengerId);
        request.addProperty("slot", seats);
        request.addProperty("type", type);
        request.addProperty("paymentType", "DEMAND");
        JsonArray cards = payment.cardsOf(passengerId);
        request.addProperty("linkCardId", cards.size() == 0 ? null : cards.get(0).getAsJsonObject().get("cardId").getAsString());
        return withTrip(book(request));
    }

    private synchronized JsonObject book(JsonObject request) throws Refused {
        Long flightNo = request.has("flightNo") ? request.get("flightNo").getAsLong() : null;
        Long slotId = flightNo == null ? null : flights.get(flightNo);
        if (slotId == null || !String.valueOf(slotId).equals(string(request, "timeSlotId"))) {
            throw new Refused(4004, "Unknown flight");
        }
        JsonObject pack = packages.get(Long.parseLong(string(request, "packageId")));
        String type = string(request, "type");
        int seats = request.get("slot").getAsInt();
        if (pack == null || pack.get("id").getAsLong() != slots.get(slotId).get("packageId").getAsLong()) {
            throw new Refused(4004, "Unknown package");
        }
        if (seats < 1 || seats > remaining(flightNo) || ("NOW".equals(type) && taken(flightNo) > 0)) {
            throw new Refused(4009, "Not enough free seats on this flight");
        }
        long amount = "NOW".equals(type) ? pack.get("nowAmount").getAsLong() : seats * pack.get("shareAmount").getAsLong();
        long discount = request.has("discount") ? request.get("discount").getAsLong() : 0;
        amount = Math.max(0, amount - discount);
        String passengerId = string(request, "passengerId");
        long id = next.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("code", "SKY" + id);
        order.addProperty("flightNo", flightNo);
        order.addProperty("timeSlotId", slotId);
        order.addProperty("tripId", flightNo);
        order.addProperty("packageId", pack.get("id").getAsLong());
        order.addProperty("passengerId", passengerId);
        order.addProperty("passengerMobile", string(request, "passengerMobile"));
        order.addProperty("passengerName", string(request, "passengerName"));
        order.addProperty("slot", seats);
        order.addProperty("type", type);
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("discount", String.valueOf(discount));
        String paymentType = string(request, "paymentType");
        order.addProperty("paymentType", paymentType);
        if ("INSTALLMENT".equals(paymentType)) {
            JsonObject bank = bank(string(request, "bankCode"));
            int cycle = request.has("cycle") ? request.get("cycle").getAsInt() : 0;
            if (bank == null || !bank.get("cycle").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(cycle))) {
                throw new Refused(4002, "The bank takes no installment over that cycle");
            }
            if (amount < 3000000) {
                throw new Refused(4002, "Installments start at 3,000,000");
            }
            order.addProperty("bankCode", bank.get("code").getAsString());
            order.addProperty("cycle", cycle);
            order.addProperty("status", 1);
            order.addProperty("redirectURL", stub.url("/vimo/installment?order=" + id));
        } else {
            JsonObject card = card(passengerId, string(request, "linkCardId"));
            if (card == null) {
                throw new Refused(4002, "A card of the passenger is needed to pay");
            }
            order.addProperty("linkCardId", card.get("cardId").getAsString());
            order.addProperty("pan", card.get("pan").getAsString());
            order.addProperty("cardType", card.get("cardType").getAsString());
            order.addProperty("paidAmount", String.valueOf(amount));
            order.addProperty("status", 0);
        }
        orders.put(id, order);
        return order;
    }

    /** A create the backend refuses: its code and message. */
    public static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The order with its trip: the flight's departure, seats booked, package and category. */
    private JsonObject withTrip(JsonObject order) {
        JsonObject o = order.deepCopy();
        long flightNo = o.get("flightNo").getAsLong();
        JsonObject slot = slots.get(flights.get(flightNo));
        JsonObject pack = packages.get(slot.get("packageId").getAsLong());
        JsonObject trip = new JsonObject();
        trip.addProperty("id", flightNo);
        trip.addProperty("flightNo", flightNo);
        trip.addProperty("code", "T" + flightNo);
        trip.addProperty("status", 0);
        trip.addProperty("timeSlotId", slot.get("id").getAsLong());
        trip.addProperty("expectUpTime", slot.get("localDateTime").getAsString());
        trip.addProperty("currentSlots", taken(flightNo));
        trip.add("skyPackage", pack.deepCopy());
        synchronized (categories) {
            categories.stream().filter(c -> c.get("id").getAsLong() == pack.get("categoryId").getAsLong())
                    .findFirst().ifPresent(c -> trip.add("category", c.deepCopy()));
        }
        o.add("trip", trip);
        return o;
    }

    private void order(HttpExchange ex) throws IOException {
        JsonObject order = orders.get(Long.parseLong(string(BackendStub.read(ex), "id")));
        if (order == null) {
            fail(ex, 4004, "Unknown order");
            return;
        }
        BackendStub.reply(ex, withTrip(order));
    }

    private void currentOrders(HttpExchange ex) throws IOException {
        String passengerId = string(BackendStub.read(ex), "passengerId");
        JsonArray list = new JsonArray();
        orders.values().stream()
                .filter(o -> o.get("passengerId").getAsString().equals(passengerId) && o.get("status").getAsInt() == 0)
                .sorted((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()))
                .forEach(o -> list.add(withTrip(o)));
        BackendStub.reply(ex, list);
    }

    private synchronized void cancel(HttpExchange ex) throws IOException {
        JsonObject order = orders.get(Long.parseLong(string(BackendStub.read(ex), "id")));
        if (order == null) {
            fail(ex, 4004, "Unknown order");
            return;
        }
        if (order.get("status").getAsInt() == 2) {
            fail(ex, 4010, "The order is already cancelled");
            return;
        }
        order.addProperty("status", 2);
        BackendStub.reply(ex, new JsonObject());
    }

    private void banks(HttpExchange ex) throws IOException {
        BackendStub.read(ex);
        synchronized (banks) {
            BackendStub.reply(ex, banks.deepCopy());
        }
    }

    /** Vimo's installment page for an order, and its pay link that sends the browser back with the result. */
    private void vimo(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        long id = query.startsWith("order=") ? Long.parseLong(query.substring(6)) : -1;
        JsonObject order = orders.get(id);
        if (order == null || !order.has("redirectURL")) {
            page(ex, 404, "<html><body>Unknown order</body></html>");
        } else if (uri.getPath().equals("/vimo/installment")) {
            page(ex, 200, "<html><body><p>" + order.get("amount").getAsString() + " VND, " + order.get("cycle").getAsInt()
                    + " months with " + order.get("bankCode").getAsString() + "</p><a id=\"pay\" href=\""
                    + stub.url("/vimo/pay?order=" + id) + "\">Pay</a></body></html>");
        } else if (uri.getPath().equals("/vimo/pay")) {
            order.addProperty("status", 0);
            order.addProperty("transactionId", "VIMO" + id);
            ex.getResponseHeaders().set("Location", stub.url("/vimo/return?order=" + id + "&errorCode=SUCCESS"));
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else {
            page(ex, 200, "<html><body>" + order.get("status").getAsInt() + "</body></html>");
        }
    }

    private void assets(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/assets/media/config.json") && mediaConfig != null) {
            BackendStub.send(ex, 200, mediaConfig.toString());
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, PLACEHOLDER.length);
            try (java.io.OutputStream out = ex.getResponseBody()) {
                out.write(PLACEHOLDER);
            }
        } else {
            BackendStub.send(ex, 404, "");
        }
    }

    private JsonObject bank(String code) {
        synchronized (banks) {
            for (JsonElement b : banks) {
                if (b.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject card(String passengerId, String cardId) {
        if (passengerId == null || cardId == null) {
            return null;
        }
        for (JsonElement c : payment.cardsOf(Long.parseLong(passengerId))) {
            if (c.getAsJsonObject().get("cardId").getAsString().equals(cardId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static void page(HttpExchange ex, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }
}
