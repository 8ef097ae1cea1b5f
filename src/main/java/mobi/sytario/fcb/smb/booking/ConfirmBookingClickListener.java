package mobi.sytario.fcb.smb.booking;

import android.view.View;

class ConfirmBookingClickListener implements View.OnClickListener {
    final FcbBookingFragmentV2.BookingActions parent;

    ConfirmBookingClickListener(FcbBookingFragmentV2.BookingActions parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The trip is submitted only after the dialog's M1 call and the selected fare's c call.
        parent.fragment.scheduleDialog.dismiss();
        parent.fragment.viewModel.getSelectedFare().notifyChange();
        FcbBookingFragmentV2.submitScheduledTrip(parent.fragment);
    }
}
