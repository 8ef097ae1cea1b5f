/*
 * The schedule dialog's confirm button closes the dialog, re-notifies the service option's
 * observers, then creates the trip.
 */
package mobi.sytario.fcb.booking;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final FcbBookingFragment.BookingActions holder;

    ConfirmClickListener(FcbBookingFragment.BookingActions holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.fragment.scheduleDialog.dismiss();
        // notifyChange fires the callbacks even though the value itself is unchanged.
        this.holder.fragment.viewModel.getServiceOption().notifyChange();
        FcbBookingFragment.createTrip(this.holder.fragment);
    }
}
