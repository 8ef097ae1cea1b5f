package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the backend's services about people, over the users AuthHandlers keeps: saving
 * the signed-in user's profile (fmm.mur.usr.update-user-info), avatar upload
 * (BASE_URL/uploadFile, the stored image then served back), entering someone's referral code
 * (fmm.mur.usr.enter-ref-code: once per user, not one's own) and the users who entered the
 * signed-in user's code (fmm.mur.usr.get-referred-user, paged by size and page), and the legacy
 * feedback services LIST_ISSUE_TYPE and SEND_FEEDBACK.
 */
public class PeopleHandlers {

    /** Profile fields a user may change. */
    private static final String[] EDITABLE = {"name", "email", "facebookBirthday", "facebookGender", "avatarUrl"};

    public final JsonArray issueTypes = new JsonArray();
    /** Feedback received, as sent. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

    public static PeopleHandlers install(BackendStub stub, AuthHandlers auth) {
        PeopleHandlers people = new PeopleHandlers();
        stub.endpoint("fmm.mur.usr.update-user-info", "/fmm/mur/usr/update-user-info", new Authorized(stub, ex -> {
            JsonObject request = BackendStub.read(ex);
            JsonObject user = auth.user(ex);
            for (String field : EDITABLE) {
                if (request.has(field)) {
                    user.add(field, request.get(field));
                }
            }
            BackendStub.reply(ex, user);
        }));
        stub.endpoint("fmm.mur.usr.enter-ref-code", "/fmm/mur/usr/enter-ref-code", new Authorized(stub, ex -> {
            String code = BackendStub.read(ex).get("referralCode").getAsString();
            JsonObject user = auth.user(ex);
            JsonObject referrer = auth.users.values().stream()
                    .filter(u -> code.equalsIgnoreCase(u.get("referralCode").getAsString())).findFirst().orElse(null);
            if (referrer == null || referrer == user || user.has("referredBy")) {
                fail(ex, 3001, referrer == null ? "Unknown referral code" : "Referral code not allowed");
                return;
            }
            user.add("referredBy", referrer.get("referralCode"));
            user.addProperty("showReferral", false);
            BackendStub.reply(ex, new JsonObject());
        }));
        stub.endpoint("fmm.mur.usr.get-referred-user", "/fmm/mur/usr/get-referred-user", new Authorized(stub, ex -> {
            JsonElement code = auth.user(ex).get("referralCode");
            Map<String, String> query = query(ex);
            int size = Integer.parseInt(query.get("size"));
            int page = Integer.parseInt(query.get("page"));
            JsonArray data = new JsonArray();
            auth.users.values().stream().filter(u -> code.equals(u.get("referredBy")))
                    .sorted((a, b) -> Long.compare(a.get("sytarioId").getAsLong(), b.get("sytarioId").getAsLong()))
                    .skip((long) size * page).limit(size).forEach(u -> {
                        String name = u.get("name").getAsString();
                        String mobile = u.get("mobile").getAsString();
                        JsonObject item = new JsonObject();
                        item.addProperty("name", name.isEmpty() ? "*" + mobile.substring(mobile.length() - 4) : name);
                        item.add("avatarUrl", u.get("avatarUrl"));
                        data.add(item);
                    });
            BackendStub.reply(ex, data);
        }));
        stub.route("/api/api/uploadFile", ex -> {
            String key = query(ex).get("passengerId") + "-" + people.avatars.size();
            people.avatars.put(key, filePart(ex));
            JsonArray data = new JsonArray();
            data.add(stub.url("/files/avatar/" + key));
            BackendStub.reply(ex, data);
        });
        stub.route("/files/avatar/", ex -> {
            byte[] image = people.avatars.get(ex.getRequestURI().getPath().substring("/files/avatar/".length()));
            ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (image != null) {
                    out.write(image);
                }
            }
        });
        stub.legacy.register("LIST_ISSUE_TYPE", request -> {
            JsonObject response = legacy("1000");
            response.add("lstIssueType", people.issueTypes.deepCopy());
            return response;
        });
        stub.legacy.register("SEND_FEEDBACK", request -> {
            boolean known = people.issueTypes.asList().stream()
                    .anyMatch(t -> t.getAsJsonObject().get("issueType").equals(request.get("issueType")));
            boolean user = auth.users.values().stream().anyMatch(u -> u.get("grPassengerId").equals(request.get("passengerId")));
            if (!known || !user || request.get("content").getAsString().trim().isEmpty()) {
                return legacy("2001");
            }
            people.feedback.add(request);
            return legacy("1000");
        });
        return people;
    }

    public void addIssueType(String type, String enTitle, String vnTitle) {
        JsonObject issue = new JsonObject();
        issue.addProperty("issueType", type);
        issue.addProperty("enTitle", enTitle);
        issue.addProperty("vnTitle", vnTitle);
        issueTypes.add(issue);
    }

    /**
     * Signs the phone's user in through the sign-in services, as the app does, registering it on
     * first use; returns the session token.
     */
    public static String signIn(BackendStub stub, AuthHandlers auth, String dialCode, String phone) throws IOException {
        String who = "\"countryCode\":\"" + dialCode + "\",\"phone\":\"" + phone + "\"";
        post(stub, "/api/api/otp/send", "{" + who + "}");
        String code = JsonParser.parseString(post(stub, "/api/api/otp/verify",
                "{" + who + ",\"otp\":\"" + auth.otpFor(dialCode, phone) + "\"}")[0])
                .getAsJsonObject().getAsJsonObject("data").get("authorizationCode").getAsString();
        return post(stub, "/api/api/login", "{\"authorizationCode\":\"" + code + "\"}")[1];
    }

    /** The answer's body and Authorization header. */
    private static String[] post(BackendStub stub, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.url(path)).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String[]{new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8),
                connection.getHeaderField("Authorization")};
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = ex.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return query;
    }

    /** The bytes of the multipart part named "files". */
    private static byte[] filePart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"files\"")) + 4;
        return body.substring(start, body.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject legacy(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonObject response = new JsonObject();
        response.add("error", error);
        return response;
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }
}
