/*
 * Click handler that only closes the fragment's schedule dialog, reached through the parent
 * BookingActions.
 */
package mobi.sytario.fcb.smb.booking;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FcbBookingFragmentV2.BookingActions parent;

    DismissClickListener(FcbBookingFragmentV2.BookingActions parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.fragment.scheduleDialog.dismiss();
    }
}
