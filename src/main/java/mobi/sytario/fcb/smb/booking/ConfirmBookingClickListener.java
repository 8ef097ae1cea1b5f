package mobi.sytario.fcb.smb.booking;

import android.view.View;

class ConfirmBookingClickListener implements View.OnClickListener {
    final FcbBookingFragmentV2.BookingActions parent;

    ConfirmBookingClickListener(FcbBookingFragmentV2.BookingActions parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The trip is submitted only after the dialog is dismissed and the selected fare notifies a change.
        parent.fragment.scheduleDialog.dismiss();
        parent.fragment.viewModel.getSelectedFare().notifyChange();
        FcbBookingFragmentV2.submitScheduledTrip(parent.fragment);
    }
}
