/*
 * Handles the reply to a cancel request for one rent id. Success shows a long toast, sets
 * RESULT_OK so the launching screen can tell that a cancel happened, and finishes. An error shows
 * a dialog whose retry action reruns cancelRequest through ConfirmClickListener.
 */
package mobi.sytario.fcb.rent.activities;

import android.app.Activity;
import android.widget.Toast;

import app.config.ApiRequestListener;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.bottomsheet.R;
import com.google.gson.JsonElement;

class ResultCallback extends ApiRequestListener {
    final FastRentDetailActivity activity;
    final String rentId;

    ResultCallback(FastRentDetailActivity activity, String id) {
        this.activity = activity;
        this.rentId = id;
    }

    @Override
    public boolean handleResponse(int i, JsonElement response) {
        return true;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.cancel_rent_success), Toast.LENGTH_LONG).show();
        // The result has to be set before finish, or the launching screen does not receive it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        AlertDialogUtils.showDialogWithFallback(this.activity, code, message, true, new ConfirmClickListener(this, this.rentId));
    }
}
