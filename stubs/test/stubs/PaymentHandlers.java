package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's payment services: each passenger's linked cards, listed
 * (FG_PASSENGER_GET_LIST_LINKCARD, answered in the app envelope because the app reads it through
 * HttpRequest), made the default or not (ACTIVE_LINKCARD, DEACTIVE_LINKCARD) and deleted
 * (DELETE_LINKCARD); a new personal FC card (sytario-on-premise-api.mcc-created-personal-card-by-passenger);
 * the card-linking web pages (BASE_URL/web/add/bank-link-card, BASE_URL/web/tokenfg), whose form
 * adds the card and redirects to a result page carrying the Base64 JSON "message"; the Vimo wallet
 * link by a code sent to the wallet's phone (INTEGRATED_ACCOUNT_LINKED,
 * INTEGRATED_ACTIVE_ACCOUNT_LINKED); and the passenger's unpaid trips, listed (PASSENGER_MUST_DONE)
 * and paid (PASSENGER_PAY_PENDING_TRANSACTION). The personal FC card is made for the user whose session
 * token (AuthHandlers) the request carries; the card list and the linking pages know the passengers a test
 * adds and AuthHandlers' users; a top-up paid (TopUpHandlers) adds to a card's balance.
 * Legacy answers carry {"error": {"code", "message"}}, "1000" meaning success.
 */
public final class PaymentHandlers {

    private static final String PERSONAL_CARD = "sytario-on-premise-api.mcc-created-personal-card-by-passenger";

    private final BackendStub stub;
    private final AuthHandlers auth;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextCardId = new AtomicLong(500);
    /** sytarioId to passengerId. */
    private final Map<String, String> passengers = new ConcurrentHashMap<>();
    /** passengerId to the country its cards are issued in. */
    private final Map<String, String> countries = new ConcurrentHashMap<>();
    /** passengerId to its cards. */
    private final Map<String, JsonArray> cards = new ConcurrentHashMap<>();
    /** passengerId to the routes it has not paid yet, by routeId. */
    private final Map<String, Map<String, JsonObject>> unpaid = new ConcurrentHashMap<>();
    /** linked_id to the pending Vimo link: passengerId, mobile and the code sent. */
    private final Map<String, String[]> walletLinks = new ConcurrentHashMap<>();

    private PaymentHandlers(BackendStub stub, AuthHandlers auth) {
        this.stub = stub;
        this.auth = auth;
    }

    public static PaymentHandlers install(BackendStub stub, AuthHandlers auth) {
        PaymentHandlers h = new PaymentHandlers(stub, auth);
        stub.legacy.register("FG_PASSENGER_GET_LIST_LINKCARD", h::listCards);
        stub.legacy.register("ACTIVE_LINKCARD", request -> h.setStatus(request, "ACTIVE"));
        stub.legacy.register("DEACTIVE_LINKCARD", request -> h.setStatus(request, "INACTIVE"));
        stub.legacy.register("DELETE_LINKCARD", h::deleteCard);
        stub.legacy.register("PASSENGER_PAY_PENDING_TRANSACTION", h::payRoute);
        stub.legacy.register("PASSENGER_MUST_DONE", h::unpaidRoutes);
        stub.legacy.register("INTEGRATED_ACCOUNT_LINKED", h::sendWalletCode);
        stub.legacy.register("INTEGRATED_ACTIVE_ACCOUNT_LINKED", h::linkWallet);
        stub.endpoint(PERSONAL_CARD, "/sytario-on-premise-api/personal-card", new Authorized(stub, h::personalCard));
        stub.route("/api/api/web/", h::webPage);
        return h;
    }

    /** A passenger of the given country. */
    public void addPassenger(long sytarioId, long passengerId, String country) {
        passengers.put(String.valueOf(sytarioId), String.valueOf(passengerId));
        countries.put(String.valueOf(passengerId), country);
    }

    /** Links a card to the passenger and returns its id. */
    public long addCard(long passengerId, String cardType, String pan, String status) {
        return add(String.valueOf(passengerId), cardType, pan, status).get("cardId").getAsLong();
    }

    /** The passenger's cards as the list service returns them. */
    public JsonArray cardsOf(long passengerId) {
        return cards.getOrDefault(String.valueOf(passengerId), new JsonArray()).deepCopy();
    }

    /** A trip of the passenger that ended unpaid: its amount, how it was to be paid, where and when (epoch ms) it started. */
    public void addUnpaidRoute(long passengerId, String routeId, long amount, String transactionType, String startLocation,
                               long startTime) {
        JsonObject route = new JsonObject();
        route.addProperty("routeId", routeId);
        route.addProperty("amount", amount);
        route.addProperty("currency", "mm".equals(countries.get(String.valueOf(passengerId))) ? "MMK" : "VND");
        route.addProperty("transactionType", transactionType);
        route.addProperty("startLocation", startLocation);
        route.addProperty("startTime", startTime);
        unpaid.computeIfAbsent(String.valueOf(passengerId), p -> new ConcurrentHashMap<>()).put(routeId, route);
    }

    public boolean isUnpaid(long passengerId, String routeId) {
        return unpaid.getOrDefault(String.valueOf(passengerId), Map.of()).containsKey(routeId);
    }

    /** The code last sent to the phone for the Vimo link, or null. */
    public String walletCodeFor(String mobile) {
        for (String[] link : walletLinks.values()) {
            if (link[1].equals(mobile)) {
                return link[2];
            }
        }
        return null;
    }

    /** Adds amount to the balance of the passenger's card with that number. */
    synchronized void credit(String passengerId, String pan, long amount) {
        for (JsonElement e : cards.getOrDefault(passengerId, new JsonArray())) {
            JsonObject card = e.getAsJsonObject();
            if (pan.equals(string(card, "pan"))) {
                card.addProperty("balance", card.get("balance").getAsLong() + amount);
            }
        }
    }

    private synchronized JsonObject add(String passengerId, String cardType, String pan, String status) {
        JsonObject card = new JsonObject();
        card.addProperty("cardId", nextCardId.incrementAndGet());
        card.addProperty("cardType", cardType);
        card.addProperty("pan", pan);
        card.addProperty("status", status);
        card.addProperty("countryCode", countries.getOrDefault(passengerId, ""));
        card.addProperty("currency", "mm".equals(countries.get(passengerId)) ? "MMK" : "VND");
        card.addProperty("balance", 0);
        cards.computeIfAbsent(passengerId, p -> new JsonArray()).add(card);
        return card;
    }

    private JsonObject listCards(JsonObject request) {
        String passengerId = passengers.get(known("sytarioId", string(request, "sytarioId")));
        JsonObject body = new JsonObject();
        body.addProperty("result", true);
        body.addProperty("code", 0);
        body.add("data", passengerId == null ? new JsonArray() : cardsOf(Long.parseLong(passengerId)));
        return body;
    }

    /** One default card at most: making a card ACTIVE makes the passenger's others INACTIVE. */
    private synchronized JsonObject setStatus(JsonObject request, String status) {
        JsonObject card = find(request);
        if (card == null) {
            return result("2004", "Card not found");
        }
        if ("ACTIVE".equals(status)) {
            for (JsonElement other : cards.get(string(request, "passengerId"))) {
                other.getAsJsonObject().addProperty("status", "INACTIVE");
            }
        }
        card.addProperty("status", status);
        return result("1000", "");
    }

    private synchronized JsonObject deleteCard(JsonObject request) {
        JsonObject card = find(request);
        if (card == null) {
            return result("2004", "Card not found");
        }
        cards.get(string(request, "passengerId")).remove(card);
        return result("1000", "");
    }

    private JsonObject find(JsonObject request) {
        JsonArray own = cards.get(string(request, "passengerId"));
        if (own != null) {
            for (JsonElement card : own) {
                if (card.getAsJsonObject().get("cardId").getAsString().equals(string(request, "cardId"))) {
                    return card.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject payRoute(JsonObject request) {
        Map<String, JsonObject> routes = unpaid.get(string(request, "passengerId"));
        if (routes == null || routes.remove(String.valueOf(string(request, "routeId"))) == null) {
            return result("3001", "This trip has no payment due");
        }
        return result("1000", "");
    }

    /** PASSENGER_MUST_DONE: the routes the passenger has still to pay. */
    private JsonObject unpaidRoutes(JsonObject request) {
        JsonArray routes = new JsonArray();
        unpaid.getOrDefault(String.valueOf(string(request, "passengerId")), Map.of()).values().forEach(routes::add);
        JsonObject response = result("1000", "");
        response.add("lstRoutePendingTransaction", routes);
        return response;
    }

    private JsonObject sendWalletCode(JsonObject request) {
        String mobile = string(request, "mobile");
        if (mobile == null || !mobile.matches("\\d{9,17}")) {
            return result("2001", "Invalid phone number");
        }
        String linkedId = "L" + nextCardId.incrementAndGet();
        walletLinks.put(linkedId, new String[]{known("grPassengerId", string(request, "passengerId")), mobile, String.format("%06d", random.nextInt(1000000))});
        JsonObject response = result("1000", "");
        response.addProperty("linked_id", linkedId);
        return response;
    }

    /** The right code for the link adds the wallet as a VIMO card of the passenger. */
    private JsonObject linkWallet(JsonObject request) {
        String[] link = walletLinks.get(String.valueOf(string(request, "linked_id")));
        if (link == null || !link[0].equals(string(request, "passengerId")) || !link[2].equals(string(request, "otp"))) {
            return result("2003", "Invalid OTP");
        }
        walletLinks.remove(string(request, "linked_id"));
        add(link[0], "VIMO", link[1], "INACTIVE");
        return result("1000", "");
    }

    private void personalCard(HttpExchange ex) throws IOException {
        JsonObject user = auth.user(ex);
        if (user == null) {
            BackendStub.send(ex, 401, "");
            return;
        }
        String passengerId = known("grPassengerId", user.get("grPassengerId").getAsString());
        JsonObject card = add(passengerId, "SYTARIO", "9704" + String.format("%012d", nextCardId.get()), "INACTIVE");
        card.addProperty("fccType", "CARD_PERSONAL");
        card.addProperty("identificationCard", 1);
        BackendStub.reply(ex, card.deepCopy());
    }

    /** The id (of the user's field) as given, once the passenger of an AuthHandlers user with that id is known here. */
    private String known(String field, String id) {
        for (JsonObject user : auth.users.values()) {
            if (user.get(field).getAsString().equals(id)) {
                String passengerId = user.get("grPassengerId").getAsString();
                passengers.putIfAbsent(user.get("sytarioId").getAsString(), passengerId);
                countries.putIfAbsent(passengerId, user.get("cid").getAsString());
            }
        }
        return id;
    }

    /**
     * The linking pages: bank-link-card (a bank card) and tokenfg (an FC card) show a card-number
     * form; its submit links the card and redirects to the result page with the outcome.
     */
    private void webPage(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        if (path.endsWith("/web/add/bank-link-card") || path.endsWith("/web/tokenfg")) {
            html(ex, 200, "<html><body><form action=\"" + path + "/submit\">"
                    + "<input type=\"hidden\" name=\"passengerId\" value=\"" + query.get("passengerId") + "\">"
                    + "<input name=\"pan\"><button>Link</button></form></body></html>");
        } else if (path.endsWith("/submit")) {
            String passengerId = known("grPassengerId", query.get("passengerId"));
            String pan = query.getOrDefault("pan", "");
            boolean fc = path.contains("/web/tokenfg/");
            JsonObject outcome = new JsonObject();
            if (passengerId == null || !countries.containsKey(passengerId) || !pan.matches("\\d{12,19}")) {
                outcome.addProperty("responseCode", "2002");
                outcome.addProperty("responseMessage", "The card number is not valid");
            } else {
                String type = fc ? "SYTARIO" : pan.startsWith("4") ? "VISA" : pan.startsWith("5") ? "MASTERCARD" : "ATM";
                JsonObject card = add(passengerId, type, "******" + pan.substring(pan.length() - 4), "INACTIVE");
                outcome.addProperty("responseCode", "1000");
                outcome.addProperty("responseMessage", "Linked");
                outcome.addProperty("cardType", type);
                outcome.addProperty("maskPan", card.get("pan").getAsString());
            }
            String message = Base64.getEncoder().encodeToString(outcome.toString().getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Location", stub.url("/api/api/web/add/result?passengerId=" + passengerId
                    + "&message=" + URLEncoder.encode(message, StandardCharsets.UTF_8)));
            html(ex, 302, "");
        } else {
            html(ex, 200, "<html><body>Done</body></html>");
        }
    }

    static void html(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static JsonObject result(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject response = new JsonObject();
        response.add("error", error);
        return response;
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
