package vn.galvevik.sytario;

import android.widget.Toast;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.session.UserProfile;

/**
 * Sends the typed feedback for the chosen issue type; on success the screen returns RESULT_OK,
 * which also closes FeedbackActivity.
 */
class SendFeedbackRequestCallback implements ApiCallbacks.ApiCallback {
    final SendFeedbackActivity activity;

    SendFeedbackRequestCallback(SendFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.sending = true;
        this.activity.loadingDialog.show("");
    }

    @Override
    public String buildRequest(HttpClient2 http) {
        try {
            JSONObject data = new JSONObject();
            data.put("serviceName", "SEND_FEEDBACK");
            data.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            data.put("issueType", this.activity.type);
            data.put("content", this.activity.mEditText.getText().toString());
            return http.post(ApiEndpoints.SERVICE_URL, data.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        // "1000" is the legacy service's success code.
        return "1000".equals(json.optJSONObject("error").optString("code"));
    }

    @Override
    public void onSuccess() {
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
        this.activity.setResult(SendFeedbackActivity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onError(JSONObject json) {
        this.activity.sending = false;
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, R.string.feedback_send_failed, Toast.LENGTH_SHORT).show();
    }
}
