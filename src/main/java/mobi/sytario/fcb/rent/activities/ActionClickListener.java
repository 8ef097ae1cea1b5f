/*
 * Retry action for the error dialog shown by HideCallback: a click sends the passenger
 * confirmation for the stored rent item again, through the activity that callback holds.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;

import ride.RentItem;

public final class ActionClickListener implements View.OnClickListener {
    public final HideCallback callback;
    public final RentItem rentItem;

    @Override
    public final void onClick(View view) {
        FastRentDetailActivity.sendPassengerConfirm(this.callback.activity, this.rentItem);
    }

    public ActionClickListener(HideCallback hideCallback, RentItem rentItem) {
        this.callback = hideCallback;
        this.rentItem = rentItem;
    }
}
