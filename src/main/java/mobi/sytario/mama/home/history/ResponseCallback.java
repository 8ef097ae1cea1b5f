/*
 * Result callback for cancelling a trip. Success shows a toast, sets RESULT_OK and finishes the
 * activity, and an error shows a dialog whose button calls cancelTrip again with the stored text.
 * handleResponse returns true for every response body.
 */
package mobi.sytario.mama.home.history;

import android.app.Activity;
import android.widget.Toast;

import app.config.ApiRequestListener;

import com.google.gson.JsonElement;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.mama.R;

class ResponseCallback extends ApiRequestListener {

    final HistoryDetailActivity activity;
    final String text;

    ResponseCallback(HistoryDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public boolean handleResponse(int errorCode, JsonElement body) {
        return true;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

        AlertDialogUtils.showDialogWithFallback(activity, errorCode, errorMessage,
                true, new ConfirmClickListener(this, text));
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.ride_cancel_success), Toast.LENGTH_LONG).show();
        // RESULT_OK is set before finishing so the calling screen receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
