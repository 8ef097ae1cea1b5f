/*
 * Handles the reply to sending the passenger confirmation for one rent item. On success the
 * confirm button is hidden and a long toast is shown. On error a dialog offers a retry through
 * ActionClickListener, which sends the same confirmation again, so a repeated failure comes back
 * here.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;
import android.widget.Toast;

import app.config.ApiRequestListener;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.bottomsheet.R;
import ride.RentItem;
import com.google.gson.JsonElement;

class HideCallback extends ApiRequestListener {
    final FastRentDetailActivity activity;
    final RentItem rentItem;

    HideCallback(FastRentDetailActivity activity, RentItem rentItem) {
        this.activity = activity;
        this.rentItem = rentItem;
    }

    @Override
    public boolean handleResponse(int i, JsonElement response) {
        // Returns true for any response without reading its body.
        return true;
    }

    @Override
    public void onSuccess() {
        // GONE takes the button out of the layout, so the same confirmation cannot be pressed
        // again.
        activity.confirmButton.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.cancel_confirm_mc_button), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int code, String message) {
        String.valueOf(code);
        AlertDialogUtils.showDialogWithFallback(this.activity, code, message, true, new ActionClickListener(this, this.rentItem));
    }
}
