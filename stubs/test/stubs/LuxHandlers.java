package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's FastLux (VIP) package services that PaymentPackageListActivity and
 * LuxPaymentActivity call with the fast-car endpoint token (cfcb.psm.login, BookingHandlers): the
 * packages on sale (cfcb.psm.get-package-fastlux, a list in app.fare.PackageInfo2's names), which a
 * test adds with addPackage, and a package registered to a passenger (cfcb.psm.pay-register-package:
 * {cardId, sytarioId, packageId} to {expired, transactionId, transactionTime}). A paid package is
 * charged to the card sent; a free one is registered whatever card it names. Registering again while
 * a package runs extends it. Each registration is kept for a test to read (registration) and for the
 * fast-car login to tell whether the passenger has a package running.
 */
public final class LuxHandlers {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final BackendStub stub;
    private final AuthHandlers auth;
    private final AtomicLong next = new AtomicLong(9000);
    /** The packages on sale, in the order they were added; guarded by itself. */
    private final List<JsonObject> packages = new ArrayList<>();
    /** packageId to the days a registration runs. */
    private final Map<String, Integer> days = new ConcurrentHashMap<>();
    /** sytarioId to its latest registration: packageId, cardId, transactionId, transactionTime, expired. */
    private final Map<Long, JsonObject> registrations = new ConcurrentHashMap<>();

    private LuxHandlers(BackendStub stub, AuthHandlers auth) {
        this.stub = stub;
        this.auth = auth;
    }

    public static LuxHandlers install(BackendStub stub, BookingHandlers booking) {
        LuxHandlers h = new LuxHandlers(stub, booking.auth);
        booking.lux = h;
        h.endpoint("cfcb.psm.get-package-fastlux", "/cfcb/psm/get-package-fastlux", h::list);
        h.endpoint("cfcb.psm.pay-register-package", "/cfcb/psm/pay-register-package", h::register);
        return h;
    }

    /** A package on sale: price 0 with free true for a free one; quantity is its number of rides. */
    public void addPackage(String packageId, String name, String description, long price, int quantity, int days,
                           boolean free) {
        JsonObject p = new JsonObject();
        p.addProperty("packageId", packageId);
        p.addProperty("name", name);
        p.addProperty("title", name);
        p.addProperty("description", description);
        p.addProperty("detailsHtml", "<b>" + days + "</b> days");
        p.addProperty("price", price);
        p.addProperty("quantity", quantity);
        p.addProperty("isFree", free);
        p.addProperty("descriptionOnly", false);
        synchronized (packages) {
            packages.add(p);
        }
        this.days.put(packageId, days);
    }

    /** The passenger's latest registration (packageId, cardId, transactionId, transactionTime, expired), or null. */
    public JsonObject registration(long sytarioId) {
        JsonObject r = registrations.get(sytarioId);
        return r == null ? null : r.deepCopy();
    }

    private void endpoint(String key, String path, com.sun.net.httpserver.HttpHandler handler) {
        stub.endpoint(key, path, new Authorized(stub, handler));
    }

    private void list(HttpExchange ex) throws IOException {
        BackendStub.read(ex);
        JsonArray list = new JsonArray();
        synchronized (packages) {
            packages.forEach(p -> list.add(p.deepCopy()));
        }
        BackendStub.reply(ex, list);
    }

    private void register(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        JsonObject pack = find(string(request, "packageId"));
        String sytarioId = string(request, "sytarioId");
        String cardId = string(request, "cardId");
        if (pack == null) {
            fail(ex, 4004, "Unknown package");
            return;
        }
        if (sytarioId == null || !known(sytarioId)) {
            fail(ex, 4001, "Unknown passenger");
            return;
        }
        if (!pack.get("isFree").getAsBoolean() && (cardId == null || cardId.isEmpty())) {
            fail(ex, 4002, "A card is needed to pay for the package");
            return;
        }
        long now = System.currentTimeMillis();
        JsonObject before = registrations.get(Long.parseLong(sytarioId));
        long from = before != null && before.get("expired").getAsLong() > now ? before.get("expired").getAsLong() : now;
        JsonObject r = new JsonObject();
        r.addProperty("packageId", pack.get("packageId").getAsString());
        r.addProperty("cardId", cardId);
        r.addProperty("amount", pack.get("isFree").getAsBoolean() ? 0 : pack.get("price").getAsLong());
        r.addProperty("transactionId", "LUX" + next.incrementAndGet());
        r.addProperty("transactionTime", now);
        r.addProperty("expired", from + days.get(pack.get("packageId").getAsString()) * DAY);
        registrations.put(Long.parseLong(sytarioId), r);
        JsonObject data = new JsonObject();
        data.add("expired", r.get("expired"));
        data.add("transactionId", r.get("transactionId"));
        data.add("transactionTime", r.get("transactionTime"));
        BackendStub.reply(ex, data);
    }

    private JsonObject find(String packageId) {
        synchronized (packages) {
            for (JsonObject p : packages) {
                if (p.get("packageId").getAsString().equals(packageId)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Whether a user with that sytarioId is registered (AuthHandlers). */
    private boolean known(String sytarioId) {
        for (JsonObject user : auth.users.values()) {
            if (user.has("sytarioId") && user.get("sytarioId").getAsString().equals(sytarioId)) {
                return true;
            }
        }
        return false;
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
