package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's sign-in and start-up services that the app's start path calls:
 * one-time codes sent to a phone number and checked (BASE_URL/otp/send, /otp/verify), login with
 * the authorization code a checked code gives (BASE_URL/login, registering the phone's user on
 * its first login), the system config (BASE_URL/system-config), the version file, the user's
 * profile, the admin location of a point, and the device id and call token. Everything is worked out from the requests and the users it keeps.
 */
public final class AuthHandlers {

    /** Dial code to the country id the backend files a user under. */
    private static final Map<String, String> CID_BY_DIAL_CODE = Map.of(
            "84", "vn", "95", "mm", "855", "kh", "856", "la", "66", "th");
    /** Every feature the app's code checks; all are on in each country. */
    private static final String[] FEATURES = {"FAST_CAR", "FAST_BIKE", "FAST_LUX", "profile_info", "payment_method",
            "promotion", "ride_history", "support_complain", "insurance_program", "driver_with_sytario", "introduce_code",
            "payment_add_fcc_card", "payment_add_bank_card", "payment_add_vimo", "coupon", "tip"};

    private final BackendStub stub;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextId = new AtomicLong(1000);
    /** "dial:phone" to the code sent last. */
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    /** Authorization code to "dial:phone"; each is good for one login. */
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    /** "dial:phone" to the user's profile. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Session token to "dial:phone". */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The app version the store offers; the version file is built from it. */
    public volatile int latestVersion = 1;
    public volatile int minVersion = 1;
    /** The passengers' hotline that each country's config gives. */
    public volatile String hotline = "19006868";

    private AuthHandlers(BackendStub stub) {
        this.stub = stub;
    }

    public static AuthHandlers install(BackendStub stub) {
        AuthHandlers h = new AuthHandlers(stub);
        stub.route("/api/api/otp/send", ex -> h.sendOtp(ex));
        stub.route("/api/api/otp/verify", ex -> h.verifyOtp(ex));
        stub.route("/api/api/login", ex -> h.login(ex));
        stub.route("/api/api/system-config", new Authorized(stub, ex -> BackendStub.reply(ex, h.systemConfig())));
        stub.route("/api/api/public/app/passenger-version-prod.txt", ex -> BackendStub.send(ex, 200, h.versionFile().toString()));
        stub.endpoint("fmm.mur.usr.get-user-info", "/fmm/mur/usr/get-user-info", new Authorized(stub, ex -> h.userInfo(ex)));
        stub.endpoint("fmm.mur.dvce.update-firebase-device-id", "/fmm/mur/dvce/update-firebase-device-id",
                new Authorized(stub, ex -> h.deviceId(ex)));
        stub.endpoint("fmm.mur.stge.gen-token", "/fmm/mur/stge/gen-token", ex -> h.callToken(ex));
        stub.endpoint("fmm.cmp.dk1.get-admin-location-and-zoneid-by-lat-lng", "/fmm/cmp/dk1/admin-location",
                new Authorized(stub, ex -> h.adminLocation(ex)));
        stub.endpoint("fmm.cmp.dk1.get-cid-and-zid-by-lat-lng", "/fmm/cmp/dk1/cid-and-zid",
                new Authorized(stub, ex -> h.cidAndZid(ex)));
        return h;
    }

    /** The user of the number, registered now if it is new (an account made before this run). */
    public JsonObject account(String dialCode, String phone) {
        return users.computeIfAbsent(dialCode + ":" + phone, this::register);
    }

    /** The code last sent to the number, or null. */
    public String otpFor(String dialCode, String phone) {
        return otps.get(dialCode + ":" + phone);
    }

    private void sendOtp(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        String phone = string(request, "phone");
        if (phone == null || !phone.matches("\\d{6,15}")) {
            fail(ex, 2001, "Invalid phone number");
            return;
        }
        otps.put(string(request, "countryCode") + ":" + phone, String.format("%06d", random.nextInt(1000000)));
        BackendStub.reply(ex, new JsonObject());
    }

    private void verifyOtp(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        String key = string(request, "countryCode") + ":" + string(request, "phone");
        String otp = otps.get(key);
        if (otp == null || !otp.equals(string(request, "otp"))) {
            fail(ex, 2003, "Invalid OTP");
            return;
        }
        otps.remove(key);
        String code = UUID.randomUUID().toString();
        authCodes.put(code, key);
        JsonObject data = new JsonObject();
        data.addProperty("authorizationCode", code);
        BackendStub.reply(ex, data);
    }

    /**
     * A new authorization code logs its phone's user in; without one, the session token in the
     * Authorization header names the user. The new session token comes back in the Authorization
     * header.
     */
    private void login(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        String code = string(request, "authorizationCode");
        String key = code != null ? authCodes.remove(code) : sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        if (key == null) {
            fail(ex, 401, "Invalid authorization code");
            return;
        }
        JsonObject user = users.computeIfAbsent(key, this::register);
        String token = "s-" + UUID.randomUUID();
        sessions.put(token, key);
        stub.tokens.add(token);
        JsonObject zone = new JsonObject();
        zone.addProperty("cid", user.get("cid").getAsString());
        zone.addProperty("zid", "1");
        JsonObject data = new JsonObject();
        data.add("userInfo", user);
        data.add("zoneInfo", zone);
        ex.getResponseHeaders().set("Authorization", token);
        BackendStub.reply(ex, data);
    }

    private JsonObject register(String key) {
        String[] parts = key.split(":");
        long id = nextId.incrementAndGet();
        JsonObject user = new JsonObject();
        user.addProperty("sytarioId", id);
        user.addProperty("grPassengerId", id);
        user.addProperty("mobile", parts[1]);
        user.addProperty("name", "");
        user.addProperty("referralCode", "R" + id);
        user.addProperty("voiceId", "v" + id);
        user.addProperty("milatroEnabled", 1);
        user.addProperty("isActive", 1);
        user.addProperty("showReferral", true);
        user.addProperty("cid", CID_BY_DIAL_CODE.getOrDefault(parts[0], "vn"));
        return user;
    }

    /** The user whose session token the request carries, or null. */
    public JsonObject user(HttpExchange ex) {
        String key = sessions.get(ex.getRequestHeaders().getFirst("Authorization"));
        return key != null ? users.get(key) : null;
    }

    private void userInfo(HttpExchange ex) throws IOException {
        JsonObject data = new JsonObject();
        data.add("userInfo", user(ex));
        BackendStub.reply(ex, data);
    }

    private void deviceId(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        JsonObject user = user(ex);
        if (user != null) {
            user.add("deviceId", request.get("deviceId"));
        }
        BackendStub.reply(ex, new JsonObject());
    }

    private void callToken(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        JsonObject data = new JsonObject();
        // Shaped as the call service's JWT (payload {"userId"}), which SignalServer signs in from.
        JsonObject claims = new JsonObject();
        claims.addProperty("userId", string(request, "userId"));
        data.addProperty("token", "e30." + java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "." + UUID.randomUUID());
        BackendStub.reply(ex, data);
    }

    /** Each point gets the admin location of the 1-degree cell it lies in, echoed with its key. */
    private void adminLocation(HttpExchange ex) throws IOException {
        JsonObject user = user(ex);
        JsonArray points = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes())).getAsJsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement p : points) {
            JsonObject point = p.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("key", point.get("key"));
            item.addProperty("adminLocation", (user != null ? user.get("cid").getAsString() : "vn")
                    + "-" + (int) Math.floor(point.get("latitude").getAsDouble())
                    + "-" + (int) Math.floor(point.get("longitude").getAsDouble()));
            data.add(item);
        }
        BackendStub.reply(ex, data);
    }

    private void cidAndZid(HttpExchange ex) throws IOException {
        JsonObject user = user(ex);
        JsonObject data = new JsonObject();
        data.addProperty("cid", user != null ? user.get("cid").getAsString() : "vn");
        data.addProperty("zid", "1");
        BackendStub.reply(ex, data);
    }

    /** The feature names and, per country of a registered user, which of them are on, its currency and hotline. */
    private JsonObject systemConfig() {
        JsonArray features = new JsonArray();
        JsonArray flags = new JsonArray();
        for (String feature : FEATURES) {
            features.add(feature);
            flags.add(1);
        }
        JsonObject countries = new JsonObject();
        for (JsonObject user : users.values()) {
            JsonObject country = new JsonObject();
            country.add("features", flags);
            country.addProperty("currency_unit", "mm".equals(user.get("cid").getAsString()) ? "MMK" : "VND");
            country.addProperty("hotline", hotline);
            countries.add(user.get("cid").getAsString(), country);
        }
        JsonObject data = new JsonObject();
        data.add("features", features);
        data.add("country", countries);
        data.add("currency", new JsonObject());
        data.add("ext", new JsonObject());
        return data;
    }

    private JsonObject versionFile() {
        JsonObject android = new JsonObject();
        android.addProperty("vc", latestVersion);
        android.addProperty("min_vc", minVersion);
        android.addProperty("link", stub.url("/store/mobi.sytario.mama"));
        android.addProperty("content_en", "Version " + latestVersion + " is available.");
        JsonObject file = new JsonObject();
        file.add("android", android);
        return file;
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
