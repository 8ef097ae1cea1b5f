package app.messaging;

import response.ResponseListeners;

import request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CallTraceRequest extends JsonRequest {
    public final String authToken;

    public CallTraceRequest(int method, String url, JSONObject jsonRequest,
            ResponseListeners.ResponseListener listener, ResponseListeners.ErrorListener errorListener, String authToken) {
        super(method, url, jsonRequest, listener, errorListener);

        this.authToken = authToken;
    }

    /**
     * Only the auth header is supplied. The token is sent exactly as passed to the constructor.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-MILATRO-AUTH", authToken);

        return headers;
    }
}
