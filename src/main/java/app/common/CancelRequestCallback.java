package app.common;

import api.ApiEndpoints;
import api.ApiTask;
import api.HttpClient2;

import org.json.JSONObject;

class CancelRequestCallback implements ApiTask.ApiCallback {
    final String requestKey;

    CancelRequestCallback(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
    }

    @Override
    public String request(HttpClient2 httpClient) {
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
    public boolean shouldRetry(JSONObject success) {
        return true;
    }
}
