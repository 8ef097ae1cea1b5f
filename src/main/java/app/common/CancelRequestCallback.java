/*
 * Sends one confirmation that a cancel request with the given key was received. The request body
 * carries the service name and key, and the raw reply of the synchronous POST is returned to the
 * loader that drives it.
 */
package app.common;

import api.ApiEndpoints;
import api.ApiCallbacks;
import api.HttpClient2;

import org.json.JSONObject;

/**
 * Start, success and error callbacks are empty, so the caller learns nothing of the outcome.
 */
class CancelRequestCallback implements ApiCallbacks.ApiCallback {
    final String requestKey;

    CancelRequestCallback(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(JSONObject jsonObject) {
    }

    /**
     * Any failure in building or posting, including an HTTP error thrown by the client, makes this
     * return null instead of throwing.
     */
    @Override
    public String buildRequest(HttpClient2 httpClient) {
        String jsonRequest;
        try {
            JSONObject object = new JSONObject();
            object.put("serviceName", "API_CONFIRM_RECEIVE_CANCEL_REQUEST");
            object.put("requestKey", requestKey);
            jsonRequest = httpClient.post(ApiEndpoints.ENDPOINT, object.toString());
        } catch (Exception e) {
            jsonRequest = null;
        }
        return jsonRequest;
    }

    @Override
    public boolean parseResponse(JSONObject success) {
        return true;
    }
}
