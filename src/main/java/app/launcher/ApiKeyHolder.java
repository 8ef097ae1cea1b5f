/*
 * Lazily builds, then caches, one shared header map that holds the api-key header and is returned
 * on every call.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Map;

public class ApiKeyHolder {
    private static Map<String, String> headers;

    public static Map<String, String> getApiHeaders() {
        if (headers == null) {
            HashMap hashMap = new HashMap();
            headers = hashMap;
            hashMap.put("api-key", "YOUR_API_KEY");
        }
        return headers;
    }
}
