/*
 * The schedule dialog's dismiss button only closes that dialog.
 */
package mobi.sytario.fcb.booking;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FcbBookingFragment.BookingActions holder;

    DismissClickListener(FcbBookingFragment.BookingActions holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.fragment.scheduleDialog.dismiss();
    }
}
