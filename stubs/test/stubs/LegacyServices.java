package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stands in for the backend's legacy JSON service (api.ApiEndpoints, at ApiConfig.BASE_URL): it
 * picks the handler registered for the request's "serviceName" and returns its JSON. An unknown
 * name gets {"error": {"code": "404", ...}}; handlers set "error" themselves ("1000" = success).
 */
public class LegacyServices implements HttpHandler {
    private final Map<String, Function<JsonObject, JsonObject>> services = new ConcurrentHashMap<>();

    public void register(String serviceName, Function<JsonObject, JsonObject> handler) {
        services.put(serviceName, handler);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject request = BackendStub.read(ex);
        String name = request.has("serviceName") ? request.get("serviceName").getAsString() : "";
        Function<JsonObject, JsonObject> handler = services.get(name);
        JsonObject response;
        if (handler != null) {
            response = handler.apply(request);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", "404");
            error.addProperty("message", "unknown service " + name);
            response = new JsonObject();
            response.add("error", error);
        }
        BackendStub.send(ex, 200, response.toString());
    }
}
