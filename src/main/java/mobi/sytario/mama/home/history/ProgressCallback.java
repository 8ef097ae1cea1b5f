/*
 * Result callback for confirming a trip in progress. Success hides the confirm button and shows a
 * toast, and an error shows a dialog whose button calls confirmOnTrip again for the same route.
 * handleResponse returns true for every response body.
 */
package mobi.sytario.mama.home.history;

import android.view.View;
import android.widget.Toast;

import app.config.ApiRequestListener;

import com.google.gson.JsonElement;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.mama.R;

import ride.RentItem;

class ProgressCallback extends ApiRequestListener {

    final HistoryDetailActivity activity;
    final RentItem route;

    ProgressCallback(HistoryDetailActivity activity, RentItem route) {
        this.activity = activity;
        this.route = route;
    }

    @Override
    public boolean handleResponse(int errorCode, JsonElement responseBody) {
        return true;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        String.valueOf(errorCode);
        AlertDialogUtils.showDialogWithFallback(activity, errorCode,
                errorMessage, true, new RetryClickListener(this, route));
    }

    @Override
    public void onSuccess() {
        // The confirm button is hidden once the request succeeds, so it cannot be pressed again on
        // this screen.
        activity.confirmTripButton.setVisibility(View.GONE);

        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.ride_confirm_on_trip_success), 1)
                .show();
    }
}
