/*
 * Handles the reply to the finish-rent request. Success shows a long toast and closes the
 * activity, while an error shows a dialog whose retry action calls swapDriver through
 * FinishClickListener.
 */
package mobi.sytario.fcb.rent.activities;

import android.widget.Toast;

import app.config.ApiRequestListener;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.bottomsheet.R;
import com.google.gson.JsonElement;

class FinishCallback extends ApiRequestListener {
    final FastRentDetailActivity activity;

    FinishCallback(FastRentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleResponse(int i, JsonElement response) {
        // Returns true for any response without reading its body.
        return true;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.finish_rent_success), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        AlertDialogUtils.showDialogWithFallback(activity, code, message, true, new FinishClickListener(this));
    }
}
