package mobi.sytario.mama.home.history;

import android.widget.Toast;

import com.google.protobuf.h_2;

import com.google.gson.JsonElement;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.mama.R;

/**
 * Handles the result of a driver swap.
 */
class FailureCallback extends h_2 {

    final HistoryDetailActivity activity;

    FailureCallback(HistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean b(int errorCode, JsonElement responseBody) {
        return true;
    }

    @Override
    public void a(int errorCode, String errorMessage) {
        // The dialog's retry button repeats the swap.
        AlertDialogUtils.showDialogWithFallback(activity, errorCode, errorMessage,
                true, new FinishClickListener(this));
    }

    @Override
    public void d() {
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.driver_swapping_success), 1).show();
        // Finishes without setting a result code, unlike the trip-cancel result.
        activity.finish();
    }
}
