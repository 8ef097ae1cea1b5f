package stubs;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend's passenger activation (legacy PASSENGER_ACTIVE_CODE): the stand-in
 * issues a 5-character code for a passenger (as the backend sends it by SMS) and activates the
 * passenger whose request carries that code. It also serves the passenger app's version file
 * (BASE_URL/public/app/passenger-version-prod.txt, one line of JSON) from the release it was told of.
 */
public class RestHandlers {

    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, String> activationCodes = new ConcurrentHashMap<>();
    /** Passenger ids activated. */
    public final Set<String> activated = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    /** The latest Android release: {"type", "vc", "content_en", "content_vi", "link", "forceUpdate"}. */
    public volatile JsonObject latestAndroid;

    public static RestHandlers install(BackendStub stub) {
        RestHandlers rest = new RestHandlers();
        stub.legacy.register("PASSENGER_ACTIVE_CODE", request -> {
            String passengerId = request.has("passengerId") && !request.get("passengerId").isJsonNull()
                    ? request.get("passengerId").getAsString() : "";
            String code = request.has("activeCode") ? request.get("activeCode").getAsString() : "";
            if (!code.equals(rest.activationCodes.get(passengerId))) {
                return legacy("2003", "The activation code is not correct.");
            }
            rest.activationCodes.remove(passengerId);
            rest.activated.add(passengerId);
            return legacy("1000", "");
        });
        stub.route("/api/api/public/app/passenger-version-prod.txt", ex -> {
            JsonObject versions = new JsonObject();
            if (rest.latestAndroid != null) {
                versions.add("android", rest.latestAndroid.deepCopy());
            }
            BackendStub.send(ex, 200, versions.toString());
        });
        return rest;
    }

    /** A release of the Android app with its version code; forced ones can't be put off. */
    public void release(int versionCode, String notes, String link, boolean forced) {
        JsonObject android = new JsonObject();
        android.addProperty("type", 1);
        android.addProperty("vc", versionCode);
        android.addProperty("content_en", notes);
        android.addProperty("content_vi", notes);
        android.addProperty("link", link);
        android.addProperty("forceUpdate", forced ? "1" : "0");
        latestAndroid = android;
    }

    /** Issues a new activation code for the passenger and returns it. */
    public String issueActivationCode(String passengerId) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            code.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        activationCodes.put(passengerId, code.toString());
        return code.toString();
    }

    private static JsonObject legacy(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject response = new JsonObject();
        response.add("error", error);
        return response;
    }
}
