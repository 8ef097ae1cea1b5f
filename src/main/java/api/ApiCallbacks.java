package api;

import org.json.JSONObject;

/**
 * Callback of the legacy JSON runner, IssueLoader.
 */
public class ApiCallbacks {

    public interface ApiCallback {
        /** Main thread, before the request. */
        void onStart();

        /** Worker thread: sends the request through the client and returns the response text. */
        String buildRequest(HttpClient2 client);

        /** Worker thread: reads the whole response; true means success. */
        boolean parseResponse(JSONObject response);

        /** Main thread, after parseResponse returned true. */
        void onSuccess();

        /** Main thread: the response parseResponse rejected, or null when none could be read. */
        void onError(JSONObject response);
    }
}
