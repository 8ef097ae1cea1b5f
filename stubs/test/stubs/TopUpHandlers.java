package stubs;

import static stubs.PaymentHandlers.html;
import static stubs.PaymentHandlers.query;
import static stubs.PaymentHandlers.result;
import static stubs.PaymentHandlers.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's top-up of a passenger's own FC card and for the payers behind it:
 * the top-up config of a card (FCC_TOPUP_CONFIG: the channels MOMO_WALLET and VIMO_BANKING and the
 * amounts on offer, only for the passenger's personal FC card, which PaymentHandlers keeps); a MoMo
 * order (sytario-on-premise-core.passenger-capture-momo-wallet: {orderId, deeplink, payUrl}) and
 * its status (sytario-on-premise-core.passenger-query-status-order: PENDING until paid, then
 * APPROVED); the banks of the online top-up (VIMO_GET_LIST_BANK); and a bank order
 * (RECHARGE_CHECKOUT: {checkout_url, orderTopupId}). The MoMo payment page (payUrl) and the bank's
 * checkout page are served here too: visiting one pays its order, as the wallet or the bank
 * would, and adds its amount to the card's balance (momo/cancel and bank/refuse fail an order instead); the bank's page then goes to its return page,
 * whose query carries the outcome.
 */
public final class TopUpHandlers {

    static final String CAPTURE = "sytario-on-premise-core.passenger-capture-momo-wallet";
    static final String STATUS = "sytario-on-premise-core.passenger-query-status-order";
    private static final String[] PRICES = {"50000", "100000", "200000", "500000"};
    private static final String[][] BANKS = {{"VCB", "Vietcombank"}, {"TCB", "Techcombank"}, {"BIDV", "BIDV"}};

    private final BackendStub stub;
    private final PaymentHandlers payment;
    private final AtomicLong next = new AtomicLong(7100);
    /** orderId to the order: orderId, channel, passengerId, pan, amount, promotionAmount, status, orderTime, bankName, queries (status look-ups). */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();

    private TopUpHandlers(BackendStub stub, PaymentHandlers payment) {
        this.stub = stub;
        this.payment = payment;
    }

    public static TopUpHandlers install(BackendStub stub, PaymentHandlers payment) {
        TopUpHandlers h = new TopUpHandlers(stub, payment);
        stub.legacy.register("FCC_TOPUP_CONFIG", h::config);
        stub.legacy.register("VIMO_GET_LIST_BANK", request -> h.banks());
        stub.legacy.register("RECHARGE_CHECKOUT", h::checkout);
        stub.endpoint(CAPTURE, "/sytario-on-premise-core/passenger-capture-momo-wallet", new Authorized(stub, h::capture));
        stub.endpoint(STATUS, "/sytario-on-premise-core/passenger-query-status-order", new Authorized(stub, h::status));
        stub.route("/topup/", h::page);
        return h;
    }

    /** The order as the backend holds it, or null. */
    public JsonObject order(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : order.deepCopy();
    }

    /** The passenger's personal FC card of that number, which alone can be topped up. */
    private JsonObject personalCard(String passengerId, String pan) {
        if (passengerId == null || pan == null) {
            return null;
        }
        for (JsonElement e : payment.cardsOf(Long.parseLong(passengerId))) {
            JsonObject card = e.getAsJsonObject();
            if (pan.equals(string(card, "pan")) && "CARD_PERSONAL".equals(string(card, "fccType"))
                    && "1".equals(string(card, "identificationCard"))) {
                return card;
            }
        }
        return null;
    }

    /** The card's channels and amounts: none for a card that can't be topped up. */
    private JsonObject config(JsonObject request) {
        boolean open = personalCard(string(request, "passengerId"), string(request, "pan")) != null;
        JsonObject response = result("1000", "");
        JsonArray channels = new JsonArray();
        JsonArray prices = new JsonArray();
        if (open) {
            channels.add(channel(1, "MOMO_WALLET", "MoMo wallet"));
            channels.add(channel(2, "VIMO_BANKING", "Online banking"));
            for (String price : PRICES) {
                prices.add(price);
            }
        }
        response.add("lstChanelConfig", channels);
        response.add("lstPrice", prices);
        return response;
    }

    private static JsonObject channel(int id, String code, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("code", code);
        c.addProperty("name", name);
        return c;
    }

    private JsonObject banks() {
        JsonArray banks = new JsonArray();
        for (String[] bank : BANKS) {
            JsonObject b = new JsonObject();
            b.addProperty("bankCode", bank[0]);
            b.addProperty("bankName", bank[1]);
            banks.add(b);
        }
        JsonObject response = result("1000", "");
        response.add("lstBank", banks);
        return response;
    }

    /** A new unpaid order, or the reason there is none (a card that can't be topped up, an amount not on offer). */
    private JsonObject newOrder(String prefix, String passengerId, String pan, String amount) {
        if (personalCard(passengerId, pan) == null) {
            return result("4001", "This card can't be topped up");
        }
        if (!java.util.Arrays.asList(PRICES).contains(amount)) {
            return result("4002", "This amount is not on offer");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", prefix + next.incrementAndGet());
        order.addProperty("passengerId", passengerId);
        order.addProperty("pan", pan);
        order.addProperty("amount", Long.parseLong(amount));
        order.addProperty("promotionAmount", 0);
        order.addProperty("status", "PENDING");
        order.addProperty("orderTime", System.currentTimeMillis());
        orders.put(order.get("orderId").getAsString(), order);
        return order;
    }

    private void capture(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        JsonObject order = newOrder("MM", string(request, "passengerId"), string(request, "pan"), string(request, "amount"));
        if (order.has("error")) {
            refuse(ex, order);
            return;
        }
        String orderId = order.get("orderId").getAsString();
        order.addProperty("channel", "MOMO_WALLET");
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("deeplink", "momo://app?action=payWithApp&orderId=" + orderId);
        data.addProperty("payUrl", stub.url("/topup/momo/pay?orderId=" + orderId));
        BackendStub.reply(ex, data);
    }

    private void status(HttpExchange ex) throws IOException {
        JsonObject order = orders.get(String.valueOf(string(BackendStub.read(ex), "orderId")));
        if (order == null) {
            refuse(ex, result("4004", "No such order"));
            return;
        }
        order.addProperty("queries", order.has("queries") ? order.get("queries").getAsInt() + 1 : 1);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"orderId", "status", "amount", "promotionAmount", "orderTime"}) {
            data.add(key, order.get(key));
        }
        BackendStub.reply(ex, data);
    }

    private JsonObject checkout(JsonObject request) {
        String bankName = null;
        for (String[] bank : BANKS) {
            if (bank[0].equals(string(request, "bankCode"))) {
                bankName = bank[1];
            }
        }
        if (bankName == null) {
            return result("4003", "Unknown bank");
        }
        JsonObject order = newOrder("VB", string(request, "passengerId"), string(request, "pan"), string(request, "amount"));
        if (order.has("error")) {
            return order;
        }
        String orderId = order.get("orderId").getAsString();
        order.addProperty("channel", "VIMO_BANKING");
        order.addProperty("bankName", bankName);
        JsonObject response = result("1000", "");
        response.addProperty("checkout_url", stub.url("/topup/bank/checkout?orderTopupId=" + orderId));
        response.addProperty("orderTopupId", orderId);
        return response;
    }

    /**
     * momo/pay pays its MoMo order and momo/cancel (the passenger giving up in the wallet) fails it; bank/checkout pays its bank order and goes to bank/return with
     * the outcome, and bank/refuse (the bank turning the payment down) fails it and goes there with status FAILED; bank/return is the bank's last page.
     */
    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JsonObject order = orders.get(String.valueOf(query.getOrDefault("orderId", query.get("orderTopupId"))));
        if ((path.equals("/topup/momo/cancel") || path.equals("/topup/bank/refuse")) && order != null) {
            synchronized (order) {
                if ("PENDING".equals(order.get("status").getAsString())) {
                    order.addProperty("status", "FAILED");
                }
            }
            if (path.equals("/topup/bank/refuse")) {
                ex.getResponseHeaders().set("Location", stub.url("/topup/bank/return?orderTopupId=" + order.get("orderId").getAsString() + "&status=FAILED"));
                html(ex, 302, "");
                return;
            }
            html(ex, 200, "<html><body>Cancelled</body></html>");
        } else if (path.equals("/topup/momo/pay") || path.equals("/topup/bank/checkout")) {
            if (order == null) {
                html(ex, 404, "<html><body>No such order</body></html>");
                return;
            }
            synchronized (order) {
                if ("PENDING".equals(order.get("status").getAsString())) {
                    order.addProperty("status", "APPROVED");
                    order.addProperty("orderTime", System.currentTimeMillis());
                    payment.credit(order.get("passengerId").getAsString(), order.get("pan").getAsString(),
                            order.get("amount").getAsLong() + order.get("promotionAmount").getAsLong());
                }
            }
            if (path.equals("/topup/momo/pay")) {
                html(ex, 200, "<html><body>Paid " + order.get("amount").getAsLong() + "</body></html>");
                return;
            }
            String orderId = order.get("orderId").getAsString();
            ex.getResponseHeaders().set("Location", stub.url("/topup/bank/return?orderTopupId=" + orderId
                    + "&status=SUCCESS&amount=" + order.get("amount").getAsLong()
                    + "&promotionAmount=" + order.get("promotionAmount").getAsLong()
                    + "&transactionDate=" + order.get("orderTime").getAsLong()
                    + "&bankName=" + URLEncoder.encode(order.get("bankName").getAsString(), StandardCharsets.UTF_8)));
            html(ex, 302, "");
        } else {
            html(ex, 200, "<html><body>Done</body></html>");
        }
    }

    /** The app's envelope for a refusal: result false with the code and message. */
    private static void refuse(HttpExchange ex, JsonObject refusal) throws IOException {
        JsonObject error = refusal.getAsJsonObject("error");
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", error.get("code").getAsInt());
        body.addProperty("message", error.get("message").getAsString());
        BackendStub.send(ex, 200, body.toString());
    }
}
