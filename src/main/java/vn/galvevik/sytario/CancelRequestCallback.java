/*
 * Ends a cancel request for CancelRequestCarActivity: a failure hides the loading dialog and shows
 * an error toast, and finish hides it, sets result -1 (RESULT_OK) and closes the activity.
 */
package vn.galvevik.sytario;

import android.widget.Toast;

import app.viewmodel.JsonElement;

import app.config.LegacyHandler;

class CancelRequestCallback extends LegacyHandler {
    final CancelRequestCarActivity activity;

    CancelRequestCallback(CancelRequestCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleResponse(JsonElement response) {
        // Accepts every response without reading it, so the body never decides the outcome.
        return true;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.loadingDialog.hide();
        Toast.makeText(activity, 2131952125, 0).show();
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.hide();
        activity.setResult(-1);
        activity.finish();
        Toast.makeText(activity, 2131952543, 0).show();
    }
}
