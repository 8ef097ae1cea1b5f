/*
 * Sends the activation code. It posts the activity's passengerId and the typed code and treats a
 * reply error code of "1000" as success, which finishes the activity. On failure it restores the
 * form and shows the server message inline or a network toast. onStart does nothing;
 * ActiveActivity.onClickNext locks the form before the loader starts.
 */
package vn.galvevik.sytario.login;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.geometry.ErrorMessages;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;

import org.json.JSONObject;

import vn.galvevik.sytario.R;

class ActiveCodeCallback implements ApiCallbacks.ApiCallback {
    final String activeCode;
    final ActiveActivity activity;

    @Override
    public void onStart() {
    }

    ActiveCodeCallback(ActiveActivity activity, String activeCode) {
        this.activity = activity;
        this.activeCode = activeCode;
    }

    @Override
    public void onSuccess() {
        // This tells the caller the passenger is activated.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public String buildRequest(HttpClient2 client) {
        // Any exception while building or posting makes this return null instead of propagating.
        try {
            JSONObject request = new JSONObject();
            request.put("serviceName", "PASSENGER_ACTIVE_CODE");
            request.put("passengerId", activity.passengerId);
            request.put("activeCode", activeCode);
            return client.post(ApiEndpoints.API_URL, request.toString());
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        // "1000" is the legacy service's success code.
        return "1000".equals(response.optJSONObject("error").optString("code"));
    }

    @Override
    public void onError(JSONObject response) {
        // Any exception while restoring the form or showing the message is swallowed, so nothing
        // escapes this callback.
        try {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.nextButton.setVisibility(View.VISIBLE);
            this.activity.editText.setEnabled(true);
            // A non-null response carries the server's error and is shown under the field. Null
            // means no usable reply and gives the network-error toast.
            if (response != null) {
                ActiveActivity activeActivity = this.activity;
                activeActivity.textViewError.setText(ErrorMessages.getMessage(activeActivity.getApplicationContext(), response));
            } else
                Toast.makeText(this.activity.getApplicationContext(), R.string.err_network, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }
}
