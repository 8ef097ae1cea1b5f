/*
 * Result callback for the driver swap. Success shows a toast and closes the activity, and an error
 * shows a dialog whose button calls swapDriver again. handleResponse returns true for every
 * response body.
 */
package mobi.sytario.mama.home.history;

import android.widget.Toast;

import app.config.ApiRequestListener;

import com.google.gson.JsonElement;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.mama.R;

class FailureCallback extends ApiRequestListener {

    final HistoryDetailActivity activity;

    FailureCallback(HistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleResponse(int errorCode, JsonElement responseBody) {
        return true;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        AlertDialogUtils.showDialogWithFallback(activity, errorCode, errorMessage,
                true, new FinishClickListener(this));
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.driver_swapping_success), Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
