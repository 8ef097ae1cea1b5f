/*
 * Volley request that posts a JSON body and receives a JSON object, sending the caller's auth
 * token in a custom header.
 */
package app.messaging;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CallTraceRequest extends JsonObjectRequest {
    public final String authToken;

    public CallTraceRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String authToken) {
        super(method, url, jsonRequest, listener, errorListener);

        this.authToken = authToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call and holds only the auth header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-MILATRO-AUTH", authToken);

        return headers;
    }
}
